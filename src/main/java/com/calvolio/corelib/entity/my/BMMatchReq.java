package com.calvolio.corelib.entity.my;

import java.io.Serializable;

public class BMMatchReq implements Serializable {
    public int meetingId;//标识 long，日程id
    /**
     * Only 0 and 1 are documented for this mode. Both language fields are required alongside it.
     */
    public int multiPartyMode;//标识 int，（0为半同传，1为全同传），必填
    public String aSpLanguages;//标识 String，（’EN’,’CN’），必填
    public String bSpAdderUserId;//标识 String，译员加入的用户id
    public String bSpAdderSource;//标识 String，译员加入的渠道
    public String bSpLanguages;//标识 String，　（’EN’,’CN’），必填
}
