/*
 * RongCloud message type "WD:OrgResponse", stored and counted as unread; payload bytes go straight
 * to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgResponse" message. */
@MessageTag(value = "WD:OrgResponse", flag = MessageTag.ISCOUNTED)
public class WDOrgResponse extends WDBaseMessage {

    public WDOrgResponse(byte[] data) {
        super(data);
    }
}
