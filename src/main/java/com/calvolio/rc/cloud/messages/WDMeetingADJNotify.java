/*
 * Built only from received bytes, with the JSON body decoded by WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:MeetingADJNotify" message. */
@MessageTag(value = "WD:MeetingADJNotify", flag = MessageTag.ISCOUNTED)
public class WDMeetingADJNotify extends WDBaseMessage {

    public WDMeetingADJNotify(byte[] data) {
        super(data);
    }
}
