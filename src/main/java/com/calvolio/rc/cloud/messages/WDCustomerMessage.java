package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:CustomerMessage" message. */
@MessageTag(value = "WD:CustomerMessage", flag = MessageTag.ISCOUNTED)
public class WDCustomerMessage extends WDBaseMessage {

    public WDCustomerMessage(byte[] data) {
        super(data);
    }
}
