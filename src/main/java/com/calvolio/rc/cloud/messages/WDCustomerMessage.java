/*
 * Built only from received bytes; the shared JSON body supplies content, extra and user.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:CustomerMessage" message. */
@MessageTag(value = "WD:CustomerMessage", flag = MessageTag.ISCOUNTED)
public class WDCustomerMessage extends WDBaseMessage {

    public WDCustomerMessage(byte[] data) {
        super(data);
    }
}
