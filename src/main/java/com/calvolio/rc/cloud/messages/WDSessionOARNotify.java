package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:SessionOARNotify" message. */
@MessageTag(value = "WD:SessionOARNotify", flag = MessageTag.ISCOUNTED)
public class WDSessionOARNotify extends WDBaseMessage {

    public WDSessionOARNotify(byte[] data) {
        super(data);
    }
}
