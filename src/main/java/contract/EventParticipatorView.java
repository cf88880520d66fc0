package contract;

import com.calvolio.corelib.entity.event.EventMember;
import com.calvolio.corelib.entity.event.OrgParticipator;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;

/**
 * What EventParticipatorPresenter calls on its screen (written from the presenter's calls).
 */
public interface EventParticipatorView extends BaseView {

    void onParticipatorsLoaded(PagesInfo<EventMember> pages);

    void onParticipatorRemoved(Boolean result, int position);

    void onOrgParticipatorsLoaded(PagesInfo<OrgParticipator> pages);

    void onParticipatorsAdded(Boolean result);
}
