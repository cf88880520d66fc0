package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:CAgendaTTResponse" message. */
@MessageTag(value = "WD:CAgendaTTResponse", flag = MessageTag.ISCOUNTED)
public class WDCATTResponse extends WDBaseMessage {

    public WDCATTResponse(byte[] data) {
        super(data);
    }
}
