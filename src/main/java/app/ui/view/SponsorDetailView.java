/*
 * Callback contract receiving sponsor detail and pages, text messages, an apply id with status,
 * and a data-less cover upload error.
 */
package app.ui.view;

import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.sponsor.SponsorDetailRsp;

public interface SponsorDetailView extends base.BaseView {
    void showSponsorDetail(SponsorDetailRsp data);

    void showSponsorMessage(String data);

    void onCoverUploadError();

    void showSponsorStatus(int applyId, int status);

    void showSponsorPage(PagesInfo<SponsorDetailRsp> data);
}
