package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:EventTIRequest" message. */
@MessageTag(value = "WD:EventTIRequest", flag = MessageTag.ISCOUNTED)
public class WDEventTIRequest extends WDBaseMessage {

    public WDEventTIRequest(byte[] data) {
        super(data);
    }
}
