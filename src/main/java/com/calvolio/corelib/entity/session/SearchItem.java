package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;

import java.util.List;

/**
 * One translator search result. Dates are kept as Strings, so they must be parsed before they can
 * be ordered.
 */
public class SearchItem {

    public int userId;
    public int orderNum;
    public Display serviceLevel;//服务级别
    public UserInfo user; //属主人 基本资料
    public List<Display> certificates; // 译员证书
    public Display nativeLanguage; //关联母语
    public Display serviceType; //服务类型
    public List<Display> serviceLanguages; // 服务语种:数据没返回id
    public List<Display> industries; // PLAIN 工业优势，非数据字典，就是字符串
    public int evalCount; // 评价数量
    public float evalStarsAvg; // 平均评价星，最大5星
    public int serviceNumEvent; // 服务次数，包括：参加会话数 + 参加活动数
    public int serviceNumEventOrg; // 服务次数=参加组织会话数 + 参加组织活动数
    /**
     * An unset int stays 0, which reads as not serving, since only 1 means in service.
     */
    public int status; // 服务状态:1 表示服务中
    public int serviceNumOrg; // 服务组织次数

    public String createdAt; //译员信息创建时间
    public String updatedAt; // 译员信息更新时间

    public String remark; // 机构评语


    public Display durationOfTranslator;//注册时间显示，结合国际化处理服务语言
    public boolean volunteer;
    public boolean certificate;
    public boolean serviceEnable;  //表示是否需要支付的标签

    public Display serviceLocation;//线上，线下

}
