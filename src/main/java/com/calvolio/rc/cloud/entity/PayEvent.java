/*
 * Carries one int payment status; getInstance, the only way to build it, returns a new object each
 * call.
 */
package com.calvolio.rc.cloud.entity;

/**
 * Desc: 支付状态事件
 */
public class PayEvent {

    public int payStatus;

    private PayEvent(int payStatus) {
        this.payStatus = payStatus;
    }

    public static PayEvent getInstance(int payStatus) {
        return new PayEvent(payStatus);
    }

}
