/*
 * RongCloud message type "WD:SlcRecruitInviteNotify", stored and counted as unread; its payload
 * bytes go straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SlcRecruitInviteNotify" message. */
@MessageTag(value = "WD:SlcRecruitInviteNotify", flag = MessageTag.ISCOUNTED)
public class WDSlcRecruitInviteNotify extends WDBaseMessage {

    public WDSlcRecruitInviteNotify(byte[] data) {
        super(data);
    }
}
