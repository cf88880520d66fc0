package com.calvolio.corelib.entity.conference;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.session.Opening;
import com.calvolio.corelib.entity.sponsor.SponsorDetailRsp;
import com.calvolio.corelib.entity.ticket.TicketRsp;

import java.io.Serializable;
import java.util.List;

/**
 * Full view of one conference. creator here is an int id, as is ConferenceList.creator.
 */
public class ConferenceDetail implements Serializable {

    /**
     * conferenceId : 35702354
     * mySubtion : 1,//0创始人发起申请
     *                //（非）组织类会议里面的译员
     *                如果其中一人申请之后就出现了第一个（非）组织类译员选项
     * 如果第一个都同意了就出现了“组织类译员和特邀译员”选项
     *–1代表该会议不是需要申请加入的会议
     粉笔头和分支申请列表会议层级的申请
     可以传：
     -1 2 5 9为国际会议，-1 2 5 10为组织类会议
     一个传的是议程，多个传的是会议


     有权限分配的为 mySubtion 为 2  5 9 10
     2 创始人 行政人员 5 创始人 10 组织译员 9 特邀译员、
     当mySubtion 为 1：需要申请成为 （非）组织类会议里面的译员没有申请成功
     当mySubtion 为 2：有权限分配为审核人
     当mySubtion 为 3：有权限分配为观察者
     当mySubtion 为 5：特邀译员、（非）组织类会议里面的译员申请成功显示的选项(可解散转播)
     当mySubtion 为 6：观察者（非会议成员），允许离开
     当mySubtion 为 7：审核人（非会议成员），允许离开
     当mySubtion 为 8：会议成员（非会议译员），允许离开
     当mySubtion 为 9：特邀译员被设置议程使用者
     当mySubtion 为 10：（非）组织类会议里面的译员被使用者

     scheme : -1,0 观察者 1分配 0审核 2:允许进入 3允许观察   直接显示该译员积分以上的国家支持


     "mySubtion": 2,//0创始人发起申请
     *                //（非）组织类会议里面的译员
     *                如果其中一人申请之后就出现了第一个（非）组织类译员选项
     * 如果第一个都同意了就出现了“组织类译员和特邀译员”选项
     *–1代表该会议不是需要申请加入的会议
     粉笔头和分支申请列表会议层级的申请
     可以传：
     -1 2 5 9为国际会议，-1 2 5 10为组织类会议
     一个传的是议程，多个传的是会议


     有权限分配的为 mySubtion 为 2   2 创始人 行政人员
     当mySubtion 为 2：有权限分配为审核人
     当mySubtion 为 3：有权限分配为观察者
     当mySubtion 为 5：特邀译员、（非）组织类会议里面的译员申请成功显示的选项(可解散转播)
     scheme : -1,0 观察者 1分配 0审核 2:允许进入 3允许观察   直接显示该译员积分以上的国家支持
     *
     * "mySubtion": 2
     * "myScheme":-1,
     *
     *  spsRequestInfos:List<Display> "language": {
     *         "id": "en",
     *         "name": "en",
     *         "display": "英语"
     *       },
     *       "serviceLevel": {
     *         "id": "4",
     *         "name": "string",
     *         "display": "B级"
     *       }
     *     }
     "spsListInfos": [
     {
     "spsSingleInfo": {
     "display": "English（英语）",
     "id": "en",
     "name": "en"
     },
     "spsUserInfo": {
     "avatar": "string",
     "certification": true,
     "realName": "string",
     "id": 0
     }
     }
     ]
     * }
     * "spsRequestInfos": [
     * {
     * "spsSingleInfo": {
     * "id": 114074, "spsId": 12345164,
     * "conferenceId": 12345,
     * "agendaId": 10000,
     * "srsLanguage": { "id": "en", "name": "string", "display": "Chinsese"},
     * "srsServiceLevel": {"id": "4", "name": "string", "display": "B级"},
     * "createdAt": "string"
     * }
     */

    @Deprecated
    public int mySubtion = -1;//板块 1国家和组织  2全世界 5特邀译员 9议程指定译员 10组织译员特邀译员 -1 开放给所有人
    /**
     * Defaults to -1, which lies outside the 0–3 codes listed. A response without the field
     * therefore matches none of those permissions.
     */
    public int myScheme = -1;//0不可以审核，1可以审核，2只允许游客进，3只允许观察者进
    /**
     * Both informationCollection fields default to 0 when absent: no form required and nothing
     * submitted.
     */
    public int informationCollection;//否 int 0:不要填写信息  1：要填写信息
    public int informationCollectionStatus;//否 int  0 未提交 1已经提交

    //会议  议程  agendaStatus  status
    public int status;
    public int conferenceId;
    public String title;
    public String cover;
    public int numHit;
    public int numParticipator;
    public int numTranslator;
    public Display category;
    public String invitationCode;
    public String invitationQrCodeUrl;
    public String invitationQrWxaCodeUrl;
    public String inviteLinkContent;//分享参数
    public CFObserver observer;//当前登录用户身份
    public List<AgendaDetail> agendas;
    public List<Display> supportLanguages;//会议时支持使用的通道语言
    public Opening opening;
    /**
     * Both stamps are longs with no unit conversion here. They default to 0 when absent.
     */
    public long openingStartStampAt;//会议开始时间
    public long openingDeadlineStampAt;//会议截至时间
    public List<Display> tag;
    public List<Display> optTag;
    public String description;
    public String location;
    /**
     * audit, mode, entranceType and ticketManagement are int codes. Each defaults to 0 when
     * absent, which is the "no" or first option in its listed codes.
     */
    public int audit;//是否允许审核参会 1是 0否
    public int mode;
    public Org org;
    public List<SponsorDetailRsp> sponsors;
    public int organizerType;//主办方类型 0国际组织 1 用户组织  2 资源配置组织 3不填写 公司页面添加组织
    /**
     * Defaults to false, so a missing field means no password prompt.
     */
    public boolean needPassword;//是否需要输入密码
    public int entranceType;//介入方式 0 直接开始 1可提前进入
    public int ticketManagement;//1 使用票务管理功能
    public List<TicketRsp> tickets;

    public int creator;//会议创作者
}
