/*
 * Links an org to one of an event's groups, with a remark; choose is a client-side selection flag.
 */
package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.org.Org;

/**
 * Description: 活动机构对象
 */
public class EventOrg {
    public int eventId;
    public Org org;
    public int groupId;
    public String groupTitle;
    public String remark;
    //自定义属性
    public boolean choose;
}
