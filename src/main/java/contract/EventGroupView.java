package contract;

import com.calvolio.corelib.entity.event.Group;
import java.util.List;
import com.calvolio.corelib.entity.event.OrgGroup;

import base.BaseView;

/**
 * What EventGroupPresenter calls on its screen (written from the presenter's calls).
 */
public interface EventGroupView extends BaseView {

    void onOrgGroupsLoaded(List<OrgGroup> groups);

    void onGroupOrgVerified(Boolean result, int passed, int position);

    void onSequentialGroupsUpdated(Boolean result);

    void onGroupOrgsUpdated();

    void onGroupDeleted(Boolean result, int position);

    void onGroupSaved(Group group, int position);
}
