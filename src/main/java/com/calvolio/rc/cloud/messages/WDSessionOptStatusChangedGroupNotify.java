/*
 * RongCloud message type tagged "WD:SessionOSCGNotify", stored and counted as unread; its payload
 * bytes go straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SessionOSCGNotify" message. */
@MessageTag(value = "WD:SessionOSCGNotify", flag = MessageTag.ISCOUNTED)
public class WDSessionOptStatusChangedGroupNotify extends WDBaseMessage {

    public WDSessionOptStatusChangedGroupNotify(byte[] data) {
        super(data);
    }
}
