/*
 * Serializable countdown state: a validity flag, percent and remaining-time text kept as strings,
 * a hint, and the countdown length in milliseconds.
 */
package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class Opening implements Serializable {

    public boolean valid;
    public String percent;
    public String countDown; //剩余倒计时
    public Display hint; //支付的提示语
    public long timeMills;//倒计时的长度单位毫秒

}
