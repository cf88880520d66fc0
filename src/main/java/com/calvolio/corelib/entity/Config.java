/*
 * Plain record of a user's settings: translation service switch, native and learning languages,
 * skills, learning goals, interests, service levels, invitation code and QR link, and location
 * permission.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;

import java.util.List;

public class Config {
    public int id;
    public boolean servEnable;//是否开启翻译服务功能
    public String authTypes;
    public int needAuthType;
    public Display nativeLanguage;//母语
    public String secNativeLanguage;
    public List<Display> skillTag;//能力特长
    public Display identify;//身份认知
    public Display learningLanguage;//语言学习
    public Display learningLanguageLevel;//语言学习水平
    public Display serviceLevel;//服务级别
    /**
     * List form of service level data, where each ServiceLevels entry carries a level, its
     * language and an amount, kept alongside the single Display held in serviceLevel.
     */
    public List<ServiceLevels> serviceLevels;//服务级别
    public Display appLanguage;//应用语言
    public List<Display> learningGoals;//学习目标,多选
    public List<Display> interests;//学习兴趣,多选
    public List<Display> services;//需要服务
    public List<Display> entryTags;//入驻标签
    public String invitationCode;//入驻码
    public String invitationQrCodeUrl;//邀请二维码
    public boolean allowLoc;//允许位置
    /**
     * Unlike learningLanguageLevel, this value is a plain String rather than a Display.
     */
    public String learningLanguageLevels;//语言等级
    public String tocServiceLevel;//服务等级
    public String curUserIdentity;
}
