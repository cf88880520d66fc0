/*
 * Decodes received bytes through WDBaseMessage; it adds no fields or factory of its own.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:EventTIAccept" message. */
@MessageTag(value = "WD:EventTIAccept", flag = MessageTag.ISCOUNTED)
public class WDEventTIAccept extends WDBaseMessage {

    public WDEventTIAccept(byte[] data) {
        super(data);
    }
}
