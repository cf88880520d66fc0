/*
 * RongCloud message type tagged "WD:SessionTAResponse", stored and counted as unread; payload
 * bytes go straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SessionTAResponse" message. */
@MessageTag(value = "WD:SessionTAResponse", flag = MessageTag.ISCOUNTED)
public class WDSessionTransAcceptResponse extends WDBaseMessage {

    public WDSessionTransAcceptResponse(byte[] data) {
        super(data);
    }
}
