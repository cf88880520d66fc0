/*
 * RongCloud message type tagged "WD:SPCPlaceRequest", stored and counted as unread; payload bytes
 * go to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SPCPlaceRequest" message. */
@MessageTag(value = "WD:SPCPlaceRequest", flag = MessageTag.ISCOUNTED)
public class WDSPCPRequest extends WDBaseMessage {

    public WDSPCPRequest(byte[] data) {
        super(data);
    }
}
