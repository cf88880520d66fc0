package com.calvolio.rc.cloud.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so any field change alters the computed id and
 * older serialized copies no longer deserialise.
 */
public class MsgNotifyBean implements Serializable {

    /**
     * Numeric type; mt below is a separate string field, also labelled message type, and the two
     * are not kept in sync here.
     */
    public int type;//消息类型
    public String role;//角色
    public String serviceLevel;//服务等级

    public String wxOfficial;//公众号

    public String name;//邀请人或申请人的name
    public int groupId;//组ID
    public String et;//事件类型
    public int bizType;
    /**
     * long, like remainingTime and deadline, so millisecond timestamps fit; an int would overflow.
     */
    public long start;//开始时间戳
    public int si;//session id
    public int agendaId;//agenda id
    public String content;//消息内容
    public String oi;//转交工单号
    public String title;//标题

    public String langFrom;//source language
    public String langFromIcon;
    public String langTo;//target language
    public String langToIcon;
    public String applicant;//申请人
    public String spi;//session plan id

    public String imageUrl;

    public int applyId;//申请id
    public String inviterName;
    public String inviterAvatar;
    public String sc;//session code
    public String acceptName;
    public String acceptAvatar;
    public String ec;//event code
    public String agendaTitle;
    public String pt;//支付类型
    public String avatar;
    public String ua;//用户头像

    public String acceptorName;
    public String slpTitle;
    public String roleDisplay;

    //group
    public int subtion;
    public String sui;//子账号id
    public String sun;//子账号名称
    public String sua;//子账号头像

    public int mi;//meeting id
    public int slp;//slp 等级

    public boolean translator;
    public int ui;//用户id
    public String un;//用户名

    public String channelId;//渠道id
    public String platform;//平台
    public String ot;//订单类型
    public int contentType;
    public int activeTranslator;

    public String conversationType;

    public int active;
    public int discuss;
    public String bt;//业务标识
    public String oc;//工单编号
    public String st;//状态文字
    public String roleId;//会议角色id
    public long remainingTime;//定时器时间
    public long deadline;//截止时间戳
    public String wheelType;//轮单分类
    public int ei;//event id

    public String h5Link;

    public String optUserName;
    public String optHint;

    public String mt;//消息类型
    public String ml;//消息链接
}
