/*
 * Serializable list result with two flags and a list of OrgJoinedInfo entries, each nesting an Org
 * and its creator.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class OrgListDetail implements Serializable{

    public boolean canJoin;
    public boolean canCreate;
    public List<OrgJoinedInfo> joined;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing OrgListDetail,
     * which Java serialization writes out along with it.
     */
    public class OrgJoinedInfo implements Serializable{

        public boolean founder;
        public boolean active;
        public Org org;
        public UserSimpleInfo creator;
        public Display identity;
        public boolean select;

    }
}
