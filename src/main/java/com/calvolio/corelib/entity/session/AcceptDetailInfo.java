/*
 * Serializable holder for one user's standing in a session or conference: flags for anonymous,
 * creator, translator and participant status, the numeric ids, and the observed language and role
 * as Display and Payload values.
 */
package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.Payload;

import java.io.Serializable;

public class AcceptDetailInfo implements Serializable {
    public String channelTransLanguageId;// 通道翻译语言id
    public boolean stranger; // 是否匿名身份
    public boolean founder; // 是否是创建者
    public boolean translator; // 是否译员
    public boolean participator; // 是否参与者
    public int conferenceId; // 会议id
    public int sessionId; // session id
    public int observer; // 观察者
    public Display language; // 观察语聊语言
    public Payload role; // 观察者角色
    public int translatorUserId; // 译员的userId
}
