/*
 * Built only from received bytes; the shared JSON body supplies content, extra and user.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceOARNotify" message. */
@MessageTag(value = "WD:ConferenceOARNotify", flag = MessageTag.ISCOUNTED)
public class WDCOARNotify extends WDBaseMessage {

    public WDCOARNotify(byte[] data) {
        super(data);
    }
}
