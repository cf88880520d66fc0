/*
 * Decodes received bytes through WDBaseMessage; it adds no fields or factory of its own.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferencePJGNotify" message. */
@MessageTag(value = "WD:ConferencePJGNotify", flag = MessageTag.ISCOUNTED)
public class WDCPJGNotify extends WDBaseMessage {

    public WDCPJGNotify(byte[] data) {
        super(data);
    }
}
