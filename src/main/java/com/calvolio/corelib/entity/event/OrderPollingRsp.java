/*
 * Result of one poll for provider acceptance, with channel and provider details.
 */
package com.calvolio.corelib.entity.event;

/**
 * Description: 轮询服务商接单的结果
 */
public class OrderPollingRsp {
    public String channelId;
    public int orderStatus;//1接单 2未接单
    public String spUserAvatar;
    public int spUserId;
}
