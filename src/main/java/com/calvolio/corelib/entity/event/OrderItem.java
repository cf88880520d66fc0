package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable list entry for one order, holding money values, service timestamps, status Display
 * values, the creator, provider and placing users, and the provider's languages, industries and
 * serve levels.
 */
public class OrderItem implements Serializable {
    public String orderId;
    /**
     * The amount and cost fields are strings, so any arithmetic needs parsing first.
     */
    public String amount;
    public long serviceDuration;
    public long serviceCreate;
    public long serviceDestroy;
    public Display orderStatus;
    // 业务场景特定信息
    public BizPayload bizPayload;
    // 发单者信息
    public UserSimpleInfo bizCreator;
    public Display bizType;
    // 订单状态：1不可接单，2已接单
    public int orderViewStatus;
    // 服务商信息
    public UserSimpleInfo spUser;
    // 抢单成功时间
    public long spUserRespAtStamp;
    // 团队内部商家。true 内部 false 外部
    public boolean spInner;
    public String unitPrice;
    public String expenditureCost;
    public String expenditurePreCost;
    // 结算结果状态
    public Display settlementStatus;
    @Deprecated
    public long duration;
    // 接单后是否评分
    public boolean hasObserverEval;
    public int spMatchNum;
    // 约课开始时间
    public long openingStartStampAt;
    // 约课结束时间
    public long openingDeadlineStampAt;
    public UserSimpleInfo placeUser;
    /**
     * These two lists hold the pre-cost and the final cost as strings, per slpus entry.
     */
    public List<String> expenditurePreCostSlpus;
    public List<String> expenditureCostSlpus;

    public List<Display> spLanguages;
    public List<Display> spIndustries;
    public List<Display> spServeLevels;
    public Display spTransServiceLanguage;
    public String settlementCoefficientDesc;
}
