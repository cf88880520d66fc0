/*
 * Decodes received bytes through the shared body; it has no fields or factory of its own.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceSNotify" message. */
@MessageTag(value = "WD:ConferenceSNotify", flag = MessageTag.ISCOUNTED)
public class WDConferenceSNotify extends WDBaseMessage {

    public WDConferenceSNotify(byte[] data) {
        super(data);
    }
}
