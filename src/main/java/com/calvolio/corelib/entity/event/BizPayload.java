package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

/**
 * Serializable, so Display must be serializable too for this object to serialize.
 */
public class BizPayload implements Serializable {
    // 约课类型 1线下 2线上
    public Display sceneType;
    // 场景id
    public int sceneId;
    // 约课地址
    public String address;
    // 约课开始时间
    public long openingStartStampAt;
    // 约课结束时间
    public long openingDeadlineStampAt;
    // 活动名称
    public String title;
    // 活动封面
    public String cover;
}
