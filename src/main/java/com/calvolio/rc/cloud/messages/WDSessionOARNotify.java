/*
 * RongCloud message type "WD:SessionOARNotify", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SessionOARNotify" message. */
@MessageTag(value = "WD:SessionOARNotify", flag = MessageTag.ISCOUNTED)
public class WDSessionOARNotify extends WDBaseMessage {

    public WDSessionOARNotify(byte[] data) {
        super(data);
    }
}
