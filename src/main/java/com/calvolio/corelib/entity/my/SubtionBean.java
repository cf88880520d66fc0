/*
 * Public-field record grouping channelId, userId, agId, cfId, lngId, txt and millis.
 */
package com.calvolio.corelib.entity.my;

public class SubtionBean {
    public String channelId;
    public int userId;
    public int agId;
    public int cfId;
    public String lngId;
    public String txt;
    public long millis;
}
