package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:SPCCancelRequest" message. */
@MessageTag(value = "WD:SPCCancelRequest", flag = MessageTag.ISCOUNTED)
public class WDSPCCRequest extends WDBaseMessage {

    public WDSPCCRequest(byte[] data) {
        super(data);
    }
}
