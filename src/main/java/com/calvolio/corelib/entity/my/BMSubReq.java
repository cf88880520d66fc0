package com.calvolio.corelib.entity.my;

import java.io.Serializable;

public class BMSubReq implements Serializable{
    public int meetingId;//标识 long，日程id，必填
    public String timeZone;//标识 long，时区, 1983492152
    public String originalLanguage;//标识 String，原始语言（’EN’,’CN’），必填
    public String spLanguage;//标识 String，　（’EN,CN,KR,JP，’），必填
    /**
     * The list fields here are comma-joined Strings, e.g. two ids 12 and 34 become "12,34".
     */
    public String spInner;//标识 String，内部人员必填(由translator id,用,分割)
    public String spUser;//标识 String，用户id ，必选
    public String spIndustries;//标识 String， （InitResponse里的collections字段）否，必填(用,分割)
    public String spLevels;//标识 String，（InitResponse里的servicelog字段）
    /**
     * openingDeadline and openingStart are Strings at minute precision, with no seconds.
     */
    public String openingDeadline;//标识 long，截止时间,精确到分钟,没有秒，必填
    public String openingStart;//标识 long，议题开始日期，精确到minute,没有秒,必填
    public String groupId;//标识 String，群聊id，必填
    public String slpuIdsChosen;//标识 String，已选译员系统号，多个逗号分割
}
