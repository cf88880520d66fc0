package com.calvolio.corelib.entity.my;

/**
 * Every field except matchNum is a String, including optDate, so no date is parsed here.
 */
public class ServiceLogInfo {
    public String msgObject;//标识 String,服务内容（RCTextTIRequest,RCTextTIRequestA）只能选他们两种
    public String orderId; //标识 String,订单id
    public String targetId; //标识 String,对方wordoor系统号
    public String optDate; //标识 String,操作时间
    public String loginId; //标识 String,对方登录id
    public String opt; //标识 String
    public String rongStatus; //标识 String
    public int matchNum; //标识 int
}
