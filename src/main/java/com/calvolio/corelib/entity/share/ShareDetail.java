package com.calvolio.corelib.entity.share;

import com.calvolio.corelib.entity.common.Display;

import java.util.List;

public class ShareDetail {
    public int sessionId;
    public int conferenceId;
    public String title; //标题
    /**
     * Int flag where 0 means yes, so an unset value reads as a real visitor.
     */
    public int founder; // 是否真正的访客 0是 1否
    public int status; // 状态
    public String cover; // 标题封面
    public Display bizType; //业务类型:活动/会话
    public List<Display> supportLanguages;//支持语言
    public String description;// 简介
    public long openingStartStampAt; //开始时间
    public long openingDeadlineStampAt; //报名的截止时间
    public Display language; // 主语言
}
