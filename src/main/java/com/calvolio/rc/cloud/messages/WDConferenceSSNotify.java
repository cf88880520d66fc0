/*
 * Byte constructor only; content, extra and user come from WDBaseMessage's JSON decoding.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceSSNotify" message. */
@MessageTag(value = "WD:ConferenceSSNotify", flag = MessageTag.ISCOUNTED)
public class WDConferenceSSNotify extends WDBaseMessage {

    public WDConferenceSSNotify(byte[] data) {
        super(data);
    }
}
