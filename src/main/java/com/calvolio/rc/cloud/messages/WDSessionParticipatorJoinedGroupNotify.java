/*
 * RongCloud message type tagged "WD:SessionPJGNotify", stored and counted as unread; its payload
 * bytes go straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SessionPJGNotify" message. */
@MessageTag(value = "WD:SessionPJGNotify", flag = MessageTag.ISCOUNTED)
public class WDSessionParticipatorJoinedGroupNotify extends WDBaseMessage {

    public WDSessionParticipatorJoinedGroupNotify(byte[] data) {
        super(data);
    }
}
