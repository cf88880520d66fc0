package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.orgSession.OrgSessionDetail;

import java.util.List;

/**
 * Adds per-user role, language and opening data to OrgSessionDetail.
 */
public class SessionDetail extends OrgSessionDetail {

    //详情

    public Display role; // 角色ID 
    public UserInfo founderUser; // 标识原始创建者 只有存在在Org中
    public List<Display> supportLanguages;//支持的语言集合
    public String founderName; // 标识原始创建者 只有不存在在Org中
    public boolean creator; // 是否为创建者
    public Display masterLanguage; // 主语翻译语言
    public Display observerLanguage; //  观察语聊语言
    /**
     * Inverted flag: 0 means participant, so an unset field reads as participating.
     */
    public int participator; //是否为参与者 0 是 1否
    public int status; // 会话状态
    public String organizerId;// 举办方
    public String cover; // 标题封面
    public int paymentMode;//支付方式
    /**
     * Amount in cents, as an int; for example, 1990 means 19.90.
     */
    public int paymentAmount;//支付金额单位分
    public long openingDeadlineStampAt; //报名的截止时间
    public Opening opening;
    public long openingStartStampAt; //开始时间
    public int entranceType; // 入场方式
    public int numHit; // 浏览量
    public int numParticipator;//参与的人数
    public String groupId; //组Id
    public int numTranslator; // 服务译员个数
    public String invitationQrCodeUrl; //邀请访客二维码url
    public String invitationCode;//邀请码

}
