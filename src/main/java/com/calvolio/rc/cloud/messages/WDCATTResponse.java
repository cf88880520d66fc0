/*
 * Decodes received "WD:CAgendaTTResponse" bytes; content, extra and user come from WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:CAgendaTTResponse" message. */
@MessageTag(value = "WD:CAgendaTTResponse", flag = MessageTag.ISCOUNTED)
public class WDCATTResponse extends WDBaseMessage {

    public WDCATTResponse(byte[] data) {
        super(data);
    }
}
