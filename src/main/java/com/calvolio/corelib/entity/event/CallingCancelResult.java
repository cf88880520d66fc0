/*
 * Carries an order id and order, with flags showing whether cancelling and grabbing succeeded.
 */
package com.calvolio.corelib.entity.event;

/**
 * Description: 同声传译呼叫订单变化的结果
 */
public class CallingCancelResult {
    public String orderId;
    public Order order;
    // 取消订单的结果，true取消成功，false取消失败
    public boolean cancelRet;
    /**
     * 创建订单的结果，true抢单成功，false抢单失败
     */
    public boolean grabRet;
}
