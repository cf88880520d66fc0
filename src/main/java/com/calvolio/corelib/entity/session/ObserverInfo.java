package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class ObserverInfo implements Serializable {
    public String channelTransLanguageId;// 通道翻译语言id
    public boolean stranger; // 是否匿名身份
    public boolean founder; // 是否是创建者
    public boolean translator; // 是否译员
    public boolean participator; // 是否参与者
    /**
     * This is a String, while AcceptDetailInfo holds translatorUserId as an int; convert when
     * copying between them.
     */
    public String translatorUserId; // 译员的userId
    public int sessionId; // session id
    public int observer; // 观察者
    public Display language; // 观察语聊语言
    public Display role; // 观察者角色

}
