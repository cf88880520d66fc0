package com.calvolio.corelib.entity.my;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One application with its certificate list. status and auditor are plain ints, while createdAt
 * and updatedAt stay Strings.
 */
public class SpApplyResult implements Serializable {
    public UserSimpleInfo applyUser;//标识 UserSimpleInfo，申请人
    public Display sex;//标识 Display，性别
    public Display region;//标识 Display，地区
    public Display nativeLanguage;//标识 Display，母语
    public List<Display> industries;//标识 List<Display>，行业领域
    public List<Display> serviceLanguages;//标识 List<Display>，服务语言
    public Display durationOfTranslator;//标识 Display，译员时长
    public Display serviceType;//标识 Display，现有服务类型
    public int auditor;//标识 int，审核人
    public List<Certificates> certificates;//标识 List<Certificates>，证书相关信息
    public String applyRemark;//标识 String，申请描述
    public String auditorRemark;//标识 String，审核描述
    /**
     * Shares its name with Certificates.applyId, which also refers to an application.
     */
    public int applyId;//标识 int，申请id
    /**
     * No values are documented for status here, unlike the Display fields above.
     */
    public int status;//标识 int
    public String createdAt;//标识 String，创建时间
    public String updatedAt;//标识 String，修改时间
    public String regionFull;//标识 String，国家


}
