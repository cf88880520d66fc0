/*
 * RongCloud message type "WD:OrgPJResponse", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgPJResponse" message. */
@MessageTag(value = "WD:OrgPJResponse", flag = MessageTag.ISCOUNTED)
public class WDOrgPJResponse extends WDBaseMessage {

    public WDOrgPJResponse(byte[] data) {
        super(data);
    }
}
