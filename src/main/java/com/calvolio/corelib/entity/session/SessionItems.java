/*
 * Serializable summary of one session for list display: ids, title, description and cover,
 * Display-coded type, role and languages, the organization and organizer, invitation code and QR
 * link, payment mode and amount, and opening state and times.
 */
package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.Org;

import java.io.Serializable;

public class SessionItems implements Serializable {
    public int sessionId;
    public String title;
    public String description;
    public Display bizType;
    public Display role;
    public int status;
    public Org org;
    /**
     * Creator status appears twice, as this int and as the boolean creator below; both are plain
     * fields with nothing keeping them in step.
     */
    public int founder; // 是否是创建者
    public int participator; // 是否为参与者 0 是 1否
    public String cover; // 封面标题
    public Display language; // 会议语言
    public int entranceType; //入场方式
    public String invitationCode;
    public String invitationQrCodeUrl;
    public String founderName;   //创建者名称
    public boolean creator;   //是否是创建者
    public String groupId;   //会话组
    public Display masterLanguage; // 主语翻译语言
    public Display observerLanguage; // 观察语聊语言
    public Opening opening;//是否有开幕式
    public int paymentMode; //支付方式
    public int organizerType; // 举办方类型
    public String organizerId; // 举办方id
    public int paymentAmount;// 支付金额单位分
    public long openingDeadlineStampAt; // 报名截止时间
    public long openingStartStampAt; // 开幕式开始时间

}
