package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:OrgTJRequest" message. */
@MessageTag(value = "WD:OrgTJRequest", flag = MessageTag.ISCOUNTED)
public class WDOrgTransJoinRequest extends WDBaseMessage {

    public WDOrgTransJoinRequest(byte[] data) {
        super(data);
    }
}
