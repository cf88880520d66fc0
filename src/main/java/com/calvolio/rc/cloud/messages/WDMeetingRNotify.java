/*
 * Decodes received bytes through the shared body; it has no fields or factory of its own.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:MeetingRNotify" message. */
@MessageTag(value = "WD:MeetingRNotify", flag = MessageTag.ISCOUNTED)
public class WDMeetingRNotify extends WDBaseMessage {

    public WDMeetingRNotify(byte[] data) {
        super(data);
    }
}
