/*
 * RongCloud message type "WD:OrgCR4CResponse", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgCR4CResponse" message. */
@MessageTag(value = "WD:OrgCR4CResponse", flag = MessageTag.ISCOUNTED)
public class WDOrgCR4CResponse extends WDBaseMessage {

    public WDOrgCR4CResponse(byte[] data) {
        super(data);
    }
}
