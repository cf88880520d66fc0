/*
 * RongCloud message type "WD:OrgCR4PResponse", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgCR4PResponse" message. */
@MessageTag(value = "WD:OrgCR4PResponse", flag = MessageTag.ISCOUNTED)
public class WDOrgCR4PResponse extends WDBaseMessage {

    public WDOrgCR4PResponse(byte[] data) {
        super(data);
    }
}
