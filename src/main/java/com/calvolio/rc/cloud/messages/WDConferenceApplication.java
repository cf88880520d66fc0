package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:ConferenceApplicationMessage" message. */
@MessageTag(value = "WD:ConferenceApplicationMessage", flag = MessageTag.ISCOUNTED)
public class WDConferenceApplication extends WDBaseMessage {

    public WDConferenceApplication(byte[] data) {
        super(data);
    }
}
