/*
 * Event-bus payload for order actions, whose type is one of ORDER_CANCEL, ORDER_PAY or
 * ORDER_REMARK; pos and orderId are set only by the three-argument constructor, otherwise staying
 * 0 and null.
 */
package com.calvolio.corelib.entity.eventbus;

public class OrderBusData {

    public static final int ORDER_CANCEL = 0;
    public static final int ORDER_PAY = 1;
    public static final int ORDER_REMARK = 2;

    public int pos;
    public String orderId;
    public int type;

    public OrderBusData() {
    }

    public OrderBusData(int type) {
        this.type = type;
    }

    public OrderBusData(int type, int pos, String orderId) {
        this.type = type;
        this.pos = pos;
        this.orderId = orderId;
    }
}
