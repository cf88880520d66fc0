/*
 * Default no-op callbacks for event editing: a loaded event, a page of events, a saved event
 * flagged as newly created or not, an application result, and cover upload success or failure.
 */
package contract;

import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;

/**
 * What EventEditPresenter calls on its screen.
 */
public interface EventEditView extends BaseView {

    default void onEventLoaded(EventDetail detail) {
    }

    default void onEventPagesLoaded(PagesInfo<EventDetail> pages) {
    }

    default void onEventSaved(EventDetail detail, boolean created) {
    }

    default void onEventApplied(EventDetail detail, boolean managed) {
    }

    default void onCoverUploadError() {
    }

    default void onCoverUploaded(String url, boolean managed) {
    }
}
