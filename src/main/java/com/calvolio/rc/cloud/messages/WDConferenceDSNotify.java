package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:ConferenceDSNotify" message. */
@MessageTag(value = "WD:ConferenceDSNotify", flag = MessageTag.ISCOUNTED)
public class WDConferenceDSNotify extends WDBaseMessage {

    public WDConferenceDSNotify(byte[] data) {
        super(data);
    }
}
