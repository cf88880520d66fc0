/*
 * Decodes received bytes through WDBaseMessage; it adds no fields and no factory for sending.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferenceAuditPassMessage" message. */
@MessageTag(value = "WD:ConferenceAuditPassMessage", flag = MessageTag.ISCOUNTED)
public class WDConferenceAuditPass extends WDBaseMessage {

    public WDConferenceAuditPass(byte[] data) {
        super(data);
    }
}
