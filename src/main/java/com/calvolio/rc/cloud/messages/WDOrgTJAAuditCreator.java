/*
 * RongCloud message type tagged "WD:OrgTJAAudit4Creator", stored and counted as unread; payload
 * bytes go straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:OrgTJAAudit4Creator" message. */
@MessageTag(value = "WD:OrgTJAAudit4Creator", flag = MessageTag.ISCOUNTED)
public class WDOrgTJAAuditCreator extends WDBaseMessage {

    public WDOrgTJAAuditCreator(byte[] data) {
        super(data);
    }
}
