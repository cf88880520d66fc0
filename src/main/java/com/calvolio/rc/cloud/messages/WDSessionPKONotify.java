/*
 * RongCloud message type "WD:SessionPKONotify", stored and counted as unread; payload bytes go
 * straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SessionPKONotify" message. */
@MessageTag(value = "WD:SessionPKONotify", flag = MessageTag.ISCOUNTED)
public class WDSessionPKONotify extends WDBaseMessage {

    public WDSessionPKONotify(byte[] data) {
        super(data);
    }
}
