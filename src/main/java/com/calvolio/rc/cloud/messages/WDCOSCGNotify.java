/*
 * Byte constructor only; parsing and the content and extra fields come from WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceOSCGNotify" message. */
@MessageTag(value = "WD:ConferenceOSCGNotify", flag = MessageTag.ISCOUNTED)
public class WDCOSCGNotify extends WDBaseMessage {

    public WDCOSCGNotify(byte[] data) {
        super(data);
    }
}
