/*
 * Serializable details of one slp entry: string price and denomination, its slc, translation
 * languages, expiry rule, stock and sold counts, remark and creator. LngPageDetailsByUserRsp and
 * SlpusToMatchInfo reuse it as slp.
 */
package com.calvolio.corelib.entity.lngapge;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class LngPageDetailsRsp implements Serializable {
    public String slpId;
    public String title;
    public String cover;
    public LngLCenterRsp slc;
    public String price;
    public String denomination;
    public List<Display> transServiceLanguages;
    public String ruleExpire;
    public String ruleExpirePayload;
    public int stock;
    public int sold;
    public String remark;
    public UserSimpleInfo creator;
}
