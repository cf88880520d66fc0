package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** Written from its callers (missing from the first commit): the "WD:OrgTJAAudit" message. */
@MessageTag(value = "WD:OrgTJAAudit", flag = MessageTag.ISCOUNTED)
public class WDOrgTJAAudit extends WDBaseMessage {

    public WDOrgTJAAudit(byte[] data) {
        super(data);
    }
}
