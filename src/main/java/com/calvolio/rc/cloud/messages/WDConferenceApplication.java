/*
 * Built only from received bytes; the shared JSON body gives its content, extra and sender.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceApplicationMessage" message. */
@MessageTag(value = "WD:ConferenceApplicationMessage", flag = MessageTag.ISCOUNTED)
public class WDConferenceApplication extends WDBaseMessage {

    public WDConferenceApplication(byte[] data) {
        super(data);
    }
}
