/*
 * Serializable record of one session application: the ids of the session, application, applicant
 * and auditor, the apply time and both marks as strings, Display-coded role, join type, language
 * and status, and both users' details.
 */
package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;

import java.io.Serializable;

public class ApplyPages implements Serializable {
    public int sessionId;
    public int applyId;
    public int userId;
    public int auditor;
    public String applyAt;
    public String applyMark;
    public String auditorMark;
    public Display role;
    public Display joinType;
    public Display language;
    public Display status;
    public UserInfo applyUser; // 原始会话申请用户
    public UserInfo auditorUser; // 审核用户
}
