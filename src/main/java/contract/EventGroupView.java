/*
 * Callbacks, no-ops by default, for group management: loaded organisation groups, verification,
 * deletion and save results carrying the list position, plus the sequential-group update result
 * and a signal that a group's organisations were updated.
 */
package contract;

import com.calvolio.corelib.entity.event.Group;
import java.util.List;
import com.calvolio.corelib.entity.event.OrgGroup;

import base.BaseView;

/**
 * What EventGroupPresenter calls on its screen.
 */
public interface EventGroupView extends BaseView {

    default void onOrgGroupsLoaded(List<OrgGroup> groups) {
    }

    default void onGroupOrgVerified(boolean result, int passed, int position) {
    }

    default void onSequentialGroupsUpdated(boolean result) {
    }

    default void onGroupOrgsUpdated() {
    }

    default void onGroupDeleted(boolean result, int position) {
    }

    default void onGroupSaved(Group group, int position) {
    }
}
