/*
 * Serializable record of ids plus boolean flags that describe the current user's standing in one
 * meeting and group.
 */
package com.calvolio.corelib.entity.businessMeeting;

import java.io.Serializable;

public class BMObserver implements Serializable {
    public int observer;
    public int meetingId;
    public int groupId;
    public boolean translator;     //bizObserver, 当前用户是否是当前会议的翻译（译员已分配为译员角色）
    public boolean participator;   //bizObserver, 当前用户是否是当前会议的参会用户
    public boolean stranger;       //bizObserver, 当前用户是否是当前会议的非关联用户
    public boolean admin;          //bizObserver, 当前用户是否是当前会议的后台管理用户，PC端有效
    public boolean spAdder;        //BMObserver, 当前用户是否为转写院会议的发起者
}
