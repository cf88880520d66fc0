/*
 * Holds one application record of public fields: ids, status codes, remarks from both sides and
 * two long timestamps.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;

public class ApplyItem {

    public int applyId;
    public int orgId;
    public int status;
    public String applyRemark;
    public UserInfo applicant;
    /**
     * The auditor is a plain int, while the applicant is a full UserInfo object.
     */
    public int auditor;
    public String auditorRemark;
    public Display channel;
    public Display language;
    public int joinType;
    public long createdAt;
    public long updatedAt;
}
