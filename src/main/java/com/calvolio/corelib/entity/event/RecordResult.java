/*
 * Recording result for an event, with ids, media URL, and resource and session values. The
 * cname/cName and sid/sId pairs are separate fields.
 */
package com.calvolio.corelib.entity.event;

/**
 * Description: 大会录制返回对象
 */
public class RecordResult {
    public int recordId;
    public int recordUserId;
    public String createdAt;
    public String cname;
    public String mediaUrl;
    public String resourceId;
    public String cName;
    public long duration;
    public String sid;
    public String sId;
    public int relationType;
    public String updatedAt;
    //活动的id
    public String relationId;
    public int userId;
}
