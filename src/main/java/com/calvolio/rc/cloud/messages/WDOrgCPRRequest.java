/*
 * RongCloud message type "WD:OrgCPRRequest", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgCPRRequest" message. */
@MessageTag(value = "WD:OrgCPRRequest", flag = MessageTag.ISCOUNTED)
public class WDOrgCPRRequest extends WDBaseMessage {

    public WDOrgCPRRequest(byte[] data) {
        super(data);
    }
}
