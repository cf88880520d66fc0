/*
 * Serializable slpu entry: denomination and balances as strings, availability time, expiry
 * timestamp and its nested LngPageDetailsRsp.
 */
package com.calvolio.corelib.entity.lngapge;

import java.io.Serializable;

public class SlpusToMatchInfo implements Serializable {
    /**
     * 总面值
     **/
    public String denomination;
    /***
     * 面值余额
     */
    public String leaveBalance;
    /**
     * 扣除后面值余额
     **/
    public String leaveBalanceAfterDeduction;
    public String availabilityTime;
    public String slpuId;
    /***
     * 过期时间
     */
    public long expiredStampAt;
    public LngPageDetailsRsp slp;
    /**
     * Separate from the local-only selected flag below; both start false.
     */
    public boolean choose;
    /***
     * 本地用字段
     */
    public boolean selected;
    /**
     * 本地用字段 过期
     **/
    public boolean goGONE;
}
