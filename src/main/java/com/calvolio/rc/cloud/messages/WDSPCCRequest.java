/*
 * RongCloud message type tagged "WD:SPCCancelRequest", stored and counted as unread; payload bytes
 * go to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SPCCancelRequest" message. */
@MessageTag(value = "WD:SPCCancelRequest", flag = MessageTag.ISCOUNTED)
public class WDSPCCRequest extends WDBaseMessage {

    public WDSPCCRequest(byte[] data) {
        super(data);
    }
}
