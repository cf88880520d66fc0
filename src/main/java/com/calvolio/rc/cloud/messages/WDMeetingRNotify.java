package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:MeetingRNotify" message. */
@MessageTag(value = "WD:MeetingRNotify", flag = MessageTag.ISCOUNTED)
public class WDMeetingRNotify extends WDBaseMessage {

    public WDMeetingRNotify(byte[] data) {
        super(data);
    }
}
