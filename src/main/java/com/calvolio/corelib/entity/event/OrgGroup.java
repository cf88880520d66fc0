/*
 * Selectable group of orgs, built from an id and title only, so orgs and preserve stay unset until
 * they are assigned.
 */
package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.org.Org;

import java.util.List;

/**
 * Description: 同声传译服务商/团队群组对象
 */
public class OrgGroup extends Selected {
    /**
     * 预留的群
     */
    public int preserve;
    public int groupId;
    public String groupTitle;

    public List<Org> orgs;

    public OrgGroup(int groupId, String groupTitle) {
        this.groupId = groupId;
        this.groupTitle = groupTitle;
    }

    /**
     * Prints only the title, so a group titled A gives OrgGroup{groupTitle='A'}.
     */
    @Override
    public String toString() {
        return "OrgGroup{" +
                "groupTitle='" + groupTitle + '\'' +
                '}';
    }
}
