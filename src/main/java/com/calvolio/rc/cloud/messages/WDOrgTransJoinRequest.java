/*
 * RongCloud message type tagged "WD:OrgTJRequest", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgTJRequest" message. */
@MessageTag(value = "WD:OrgTJRequest", flag = MessageTag.ISCOUNTED)
public class WDOrgTransJoinRequest extends WDBaseMessage {

    public WDOrgTransJoinRequest(byte[] data) {
        super(data);
    }
}
