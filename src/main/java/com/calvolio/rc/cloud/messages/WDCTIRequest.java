/*
 * Byte constructor only; content, extra and user come from WDBaseMessage's decoding.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceTIRequest" message. */
@MessageTag(value = "WD:ConferenceTIRequest", flag = MessageTag.ISCOUNTED)
public class WDCTIRequest extends WDBaseMessage {

    public WDCTIRequest(byte[] data) {
        super(data);
    }
}
