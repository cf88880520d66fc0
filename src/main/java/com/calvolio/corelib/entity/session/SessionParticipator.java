/*
 * One participant entry in a session: status, role, language, founder flag and user details, plus
 * the application id and the application time kept as a string.
 */
package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;

public class SessionParticipator {

    public int sessionId; // sessionID
    public int status; // 状态
    public Display role; // 角色
    public Display language; // 语言
    public boolean founder; // 是否是创建者
    public UserInfo participator; // 参与者用户信息
    public int applyId; // 申请ID
    public String createdAt; // 申请时间
}
