/*
 * Serializable response to a duration report, with billing figures, the language and scene Display
 * values, and a list of SlpusToMatchInfo entries.
 */
package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 同声传译时长上报的返回结果
 */
public class DurationReportRsp implements Serializable {
    /**
     * The cost, price and coefficient values here are all strings, so any arithmetic needs parsing
     * first.
     */
    public String chargeableTimePreCost;
    public String chargeableCancelCost;
    public String chargeablePreCost;
    public Display spTransServiceLanguage;
    public String orderNo;
    public String unitPrice;
    public Display sceneType;
    public String chargeableTimeCost;
    public String totalExpenditure;
    public String chargeableExpenditure;
    public String settlementCoefficient;
    public String deductFeesDesc;
    public String settlementCoefficientDesc;
    public List<SlpusToMatchInfo> slpSources;
    public String deductFeesCost;
}
