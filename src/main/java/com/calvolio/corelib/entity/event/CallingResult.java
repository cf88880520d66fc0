package com.calvolio.corelib.entity.event;

/**
 * Description: 同声传译呼叫订单变化的结果
 */
public class CallingResult {
    /**
     * 当前匹配到的服务商人数
     */
    public int matchSpNum;
    /**
     * 有效时间 mSeconds
     */
    public long validTime;
    /**
     * 当前创建的订单
     */
    public Order order;
    /**
     * 创建订单的结果，true抢单成功，false抢单失败
     */
    public boolean grabRet;
    // 取消订单的结果，true取消成功，false取消失败
    public boolean cancelRet;
}
