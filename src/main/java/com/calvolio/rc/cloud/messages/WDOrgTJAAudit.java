/*
 * RongCloud message type "WD:OrgTJAAudit", stored and counted as unread; payload bytes go straight
 * to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgTJAAudit" message. */
@MessageTag(value = "WD:OrgTJAAudit", flag = MessageTag.ISCOUNTED)
public class WDOrgTJAAudit extends WDBaseMessage {

    public WDOrgTJAAudit(byte[] data) {
        super(data);
    }
}
