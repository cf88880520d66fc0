/*
 * Built only from received bytes, with content, extra and user decoded by WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceRNotify" message. */
@MessageTag(value = "WD:ConferenceRNotify", flag = MessageTag.ISCOUNTED)
public class WDConferenceRNotify extends WDBaseMessage {

    public WDConferenceRNotify(byte[] data) {
        super(data);
    }
}
