/*
 * RongCloud message type tagged "WD:OrgTIRequest", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgTIRequest" message. */
@MessageTag(value = "WD:OrgTIRequest", flag = MessageTag.ISCOUNTED)
public class WDOrgTransInviteRequest extends WDBaseMessage {

    public WDOrgTransInviteRequest(byte[] data) {
        super(data);
    }
}
