/*
 * Request entry for one member, with role and source as integer codes plus a long ts. The empty
 * constructor leaves every field at zero.
 */
package com.calvolio.corelib.entity.bm;

public class MemberReq {
    public int member;//参会人id userId
    public int role;
    public int source;
    public long ts;

    public MemberReq() {
    }

    public MemberReq(int member, int role, int source, long ts) {
        this.member = member;
        this.role = role;
        this.source = source;
        this.ts = ts;
    }
}
