/*
 * RongCloud message type "WD:OrgPJRequest", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgPJRequest" message. */
@MessageTag(value = "WD:OrgPJRequest", flag = MessageTag.ISCOUNTED)
public class WDOrgPJRequest extends WDBaseMessage {

    public WDOrgPJRequest(byte[] data) {
        super(data);
    }
}
