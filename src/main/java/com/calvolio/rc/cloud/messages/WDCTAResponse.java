/*
 * Decodes received bytes through the shared body; it has no fields or factory of its own.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceTAResponse" message. */
@MessageTag(value = "WD:ConferenceTAResponse", flag = MessageTag.ISCOUNTED)
public class WDCTAResponse extends WDBaseMessage {

    public WDCTAResponse(byte[] data) {
        super(data);
    }
}
