/*
 * Byte constructor only; WDBaseMessage parses the JSON body into content, extra and user.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceDSNotify" message. */
@MessageTag(value = "WD:ConferenceDSNotify", flag = MessageTag.ISCOUNTED)
public class WDConferenceDSNotify extends WDBaseMessage {

    public WDConferenceDSNotify(byte[] data) {
        super(data);
    }
}
