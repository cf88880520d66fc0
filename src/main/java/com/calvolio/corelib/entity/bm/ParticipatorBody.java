/*
 * Request body that puts a list of MemberReq entries under one groupId.
 */
package com.calvolio.corelib.entity.bm;

import java.util.List;

public class ParticipatorBody {

    public int groupId;//分组id
    public List<MemberReq> members;//参加人参与人，口译者Req

    public ParticipatorBody(int groupId, List<MemberReq> members) {
        this.groupId = groupId;
        this.members = members;
    }

}
