/*
 * RongCloud message type tagged "WD:SPCGrabResponse", stored and counted as unread; payload bytes
 * go to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SPCGrabResponse" message. */
@MessageTag(value = "WD:SPCGrabResponse", flag = MessageTag.ISCOUNTED)
public class WDSPCGResponse extends WDBaseMessage {

    public WDSPCGResponse(byte[] data) {
        super(data);
    }
}
