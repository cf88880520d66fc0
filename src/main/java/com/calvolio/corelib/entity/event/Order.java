/*
 * Order returned when a booking starts, with ids, status, matched provider count, mode, duration
 * and the responding provider.
 */
package com.calvolio.corelib.entity.event;

/**
 * Description: 发起约课订单返回对象
 */
public class Order {
    public int bizId;
    public int userId;
    public String orderId;
    public int type;
    public int bizType;
    // 业务状态：1->创建；2->取消；3->进行中；97->完成；98->超时进入结算；
    public int status;
    // 匹配的服务商人数
    public int spMatchNum;
    /**
     * 0-普通模式；1-反向模式
     */
    public int mode;
    public long duration;
    //服务商id
    public int spUserId;
    //服务商响应时间
    public String spUserRespAtStamp;
}
