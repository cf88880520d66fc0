/*
 * RongCloud message type tagged "WD:SessionTIRequest", stored and counted as unread; payload bytes
 * go straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SessionTIRequest" message. */
@MessageTag(value = "WD:SessionTIRequest", flag = MessageTag.ISCOUNTED)
public class WDSessionTransInviteRequest extends WDBaseMessage {

    public WDSessionTransInviteRequest(byte[] data) {
        super(data);
    }
}
