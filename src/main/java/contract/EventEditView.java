package contract;

import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;

/**
 * What EventEditPresenter calls on its screen (written from the presenter's calls).
 */
public interface EventEditView extends BaseView {

    void onEventLoaded(EventDetail detail);

    void onEventPagesLoaded(PagesInfo<EventDetail> pages);

    void onEventSaved(EventDetail detail, boolean created);

    void onEventApplied(EventDetail detail, boolean managed);

    void onCoverUploadError();

    void onCoverUploaded(String url, boolean managed);
}
