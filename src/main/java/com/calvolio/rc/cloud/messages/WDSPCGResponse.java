package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:SPCGrabResponse" message. */
@MessageTag(value = "WD:SPCGrabResponse", flag = MessageTag.ISCOUNTED)
public class WDSPCGResponse extends WDBaseMessage {

    public WDSPCGResponse(byte[] data) {
        super(data);
    }
}
