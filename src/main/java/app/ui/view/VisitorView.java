package app.ui.view;

import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

/**
 * Receives visitant pages, single details and text messages. onCoverUploadError carries no data.
 */
public interface VisitorView extends base.BaseView {
    void showVisitantMessage(String data);

    void showVisitantPage(PagesInfo<VisitantDetail> data);

    void onCoverUploadError();

    void showVisitantDetail(VisitantDetail data);
}
