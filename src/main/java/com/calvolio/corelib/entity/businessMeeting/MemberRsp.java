/*
 * Serializable group member entry: the user, a state, and source and role Displays whose codes are
 * noted beside them.
 */
package com.calvolio.corelib.entity.businessMeeting;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;

public class MemberRsp implements Serializable {

    public int groupId;   //id
    public UserSimpleInfo member;
    public State state;   //状态出现state，用户状态枚举类
    public Display source;  //来源，可查看后台枚举类，type = “MA” ，
    public Display role;    //权限，可查看后台枚举类，type = “U” ，

    public MemberRsp() {
    }

    /**
     * Sets member, role and groupId, so state and source stay null.
     */
    public MemberRsp(UserSimpleInfo member, Display role, int groupId) {
        this.member = member;
        this.role = role;
        this.groupId = groupId;
    }
}
