package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:ConferencePJGNotify" message. */
@MessageTag(value = "WD:ConferencePJGNotify", flag = MessageTag.ISCOUNTED)
public class WDCPJGNotify extends WDBaseMessage {

    public WDCPJGNotify(byte[] data) {
        super(data);
    }
}
