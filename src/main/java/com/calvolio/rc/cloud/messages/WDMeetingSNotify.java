/*
 * Byte constructor only; content, extra and user come from WDBaseMessage's decoding.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:MeetingSNotify" message. */
@MessageTag(value = "WD:MeetingSNotify", flag = MessageTag.ISCOUNTED)
public class WDMeetingSNotify extends WDBaseMessage {

    public WDMeetingSNotify(byte[] data) {
        super(data);
    }
}
