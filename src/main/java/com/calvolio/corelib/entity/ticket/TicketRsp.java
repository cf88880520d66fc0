/*
 * Serializable ticket bean holding name, price as a string, amount and explanation, with type,
 * charge and audit as Display values.
 */
package com.calvolio.corelib.entity.ticket;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class TicketRsp implements Serializable {

    public int id;
    public String name;
    public Display type;//线上/线下
    public Display charge;//免费/收费
    public String price;
    public int amount;
    public String explain;
    public Display audit;//"1" 需审核
}
