/*
 * Member entry extending Selected whose identity is its member's userId. equals and hashCode read
 * only that id, so role, source and the other fields play no part in set or map lookups. Three
 * constructors fill member, role and source step by step, and everything else keeps its default.
 */
package com.calvolio.corelib.entity.orgSession;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.util.List;

public class BMMemberItem extends Selected{

    public UserSimpleInfo member;
    public int role;

    public int source;
    public boolean diffSource; //是否是不同组织
    public boolean founder;

    public BMMemberItem() {

    }

    public BMMemberItem(UserSimpleInfo member, int role) {
        this.member = member;
        this.role = role;
    }

    public BMMemberItem(UserSimpleInfo member, int role,int source) {
        this.member = member;
        this.role = role;
        this.source = source;
    }

    // Two items are equal when they refer to the same user
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            BMMemberItem temp = (BMMemberItem) obj;
            // Reads member on both items, so member must be set on each before comparing. Role is
            // ignored: the same user with role 1 and role 2 counts as one entry in a HashSet.
            if (this.member.userId != temp.member.userId) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the decimal string of userId, so equal ids give equal hashes; an id of 42 hashes
        // as "42", giving 52*31+50 = 1662.
        return String.valueOf(this.member.userId).hashCode();
    }

    public List<Display> serviceLanguages;
    public String orgTitle;
}
