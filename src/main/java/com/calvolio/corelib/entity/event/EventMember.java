/*
 * Serializable member of an event, holding the user, org, role, apply id, nickname, remark, status
 * code and invitation data. The nested static RoleBean holds the role's id, name and default key.
 */
package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.Org;

import java.io.Serializable;

/**
 * Description: 活动成员对象
 */
public class EventMember implements Serializable {
    public int eventId;
    public UserSimpleInfo participator;
    public Org org;
    public RoleBean role;
    public int applyId;
    public String nickName;
    public String remark;
    public int status; //7:禁用 8:“待加入”成员状态 9:“正常”成员状态
    public String invitationCode;

    /**
     * 参会用户在活动中的角色信息。
     */
    public static class RoleBean implements Serializable {
        public int roleId;
        public String roleName;
        public String defaultKey;
    }

    public String invitationQrCodeUrl;
    public boolean founder;
}
