package com.calvolio.corelib.entity.my;

import java.io.Serializable;

/**
 * serviceCreate and serviceDestroy are long times that bound one order's service.
 */
public class OrderExInfo implements Serializable {
    public String orderId;//标识 orderId
    public long serviceDestroy;//标识 long_value,服务结束时间
    public long serviceCreate;//标识 long,开始截止时间
}
