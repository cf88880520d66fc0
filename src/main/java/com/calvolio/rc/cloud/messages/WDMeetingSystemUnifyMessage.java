/*
 * Built only from received bytes; the shared JSON body supplies its content, extra and user info.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:MeetingSystemUnifyMessage" message. */
@MessageTag(value = "WD:MeetingSystemUnifyMessage", flag = MessageTag.ISCOUNTED)
public class WDMeetingSystemUnifyMessage extends WDBaseMessage {

    public WDMeetingSystemUnifyMessage(byte[] data) {
        super(data);
    }
}
