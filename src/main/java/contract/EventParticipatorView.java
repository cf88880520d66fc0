/*
 * Default no-op callbacks for event participants: pages of event members and of organisation
 * participators, a removal result with the row position to update, and the outcome of adding
 * participants.
 */
package contract;

import com.calvolio.corelib.entity.event.EventMember;
import com.calvolio.corelib.entity.event.OrgParticipator;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;

/**
 * What EventParticipatorPresenter calls on its screen.
 */
public interface EventParticipatorView extends BaseView {

    default void onParticipatorsLoaded(PagesInfo<EventMember> pages) {
    }

    default void onParticipatorRemoved(boolean result, int position) {
    }

    default void onOrgParticipatorsLoaded(PagesInfo<OrgParticipator> pages) {
    }

    default void onParticipatorsAdded(boolean result) {
    }
}
