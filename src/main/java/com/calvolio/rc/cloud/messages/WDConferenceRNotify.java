package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:ConferenceRNotify" message. */
@MessageTag(value = "WD:ConferenceRNotify", flag = MessageTag.ISCOUNTED)
public class WDConferenceRNotify extends WDBaseMessage {

    public WDConferenceRNotify(byte[] data) {
        super(data);
    }
}
