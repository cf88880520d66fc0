/*
 * Built only from received bytes, with the JSON body decoded by WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:ConferencePKONotify" message. */
@MessageTag(value = "WD:ConferencePKONotify", flag = MessageTag.ISCOUNTED)
public class WDCPKONotify extends WDBaseMessage {

    public WDCPKONotify(byte[] data) {
        super(data);
    }
}
