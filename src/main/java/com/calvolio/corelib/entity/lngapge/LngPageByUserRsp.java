/*
 * Flat serializable response that spreads into prefixed fields what LngPageDetailsByUserRsp nests.
 * The slp-prefixed names match LngPageDetailsRsp fields, and the slpu-prefixed names match
 * LngPageDetailsByUserRsp fields. Price, fee and realFee are kept as strings.
 */
package com.calvolio.corelib.entity.lngapge;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class LngPageByUserRsp implements Serializable {
    public String slpId;
    public String slpTitle;
    public String slpCover;
    public LngLCenterRsp slc;
    public String slpPrice;
    public String fee;
    public String realFee;
    public List<Display> slpTransServiceLanguages;
    public String slpRuleExpire;
    public String slpRuleExpirePayload;
    public String slpuId;
    public String slpuDenomination;
    public String slpuServiceOrderExpenditure;
    public int slpuRecordStatus;
    public String slpuBeGivenMobile;
    public int paymentStatus;
    public String billNo;
}
