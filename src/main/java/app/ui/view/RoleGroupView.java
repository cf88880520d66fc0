/*
 * Callback contract receiving a list of role groups and a paged list of recruit items.
 */
package app.ui.view;

import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.org.RoleGroup;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.List;

public interface RoleGroupView extends base.BaseView {
    void showRoleGroups(List<RoleGroup> data);

    void showRoleRecruitPage(PagesInfo<RecruitItem> data);
}
