/*
 * Byte constructor only; parsing and the content and extra fields come from WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:EventTIRequest" message. */
@MessageTag(value = "WD:EventTIRequest", flag = MessageTag.ISCOUNTED)
public class WDEventTIRequest extends WDBaseMessage {

    public WDEventTIRequest(byte[] data) {
        super(data);
    }
}
