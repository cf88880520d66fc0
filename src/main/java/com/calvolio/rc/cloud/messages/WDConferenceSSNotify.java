package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:ConferenceSSNotify" message. */
@MessageTag(value = "WD:ConferenceSSNotify", flag = MessageTag.ISCOUNTED)
public class WDConferenceSSNotify extends WDBaseMessage {

    public WDConferenceSSNotify(byte[] data) {
        super(data);
    }
}
