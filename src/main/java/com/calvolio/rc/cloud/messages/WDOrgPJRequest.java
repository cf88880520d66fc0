package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:OrgPJRequest" message. */
@MessageTag(value = "WD:OrgPJRequest", flag = MessageTag.ISCOUNTED)
public class WDOrgPJRequest extends WDBaseMessage {

    public WDOrgPJRequest(byte[] data) {
        super(data);
    }
}
