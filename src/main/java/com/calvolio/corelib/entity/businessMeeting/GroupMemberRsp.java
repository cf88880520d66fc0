/*
 * Holds one group's groupId, its MemberRsp list and its BMSpConfRsp.
 */
package com.calvolio.corelib.entity.businessMeeting;

import java.io.Serializable;
import java.util.List;

public class GroupMemberRsp implements Serializable {
    public BMSpConfRsp spConf;
    public int groupId;   //id
    public List<MemberRsp> members;
}
