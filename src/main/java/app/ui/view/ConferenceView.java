package app.ui.view;

import com.calvolio.corelib.entity.agenda.PreCreateResult;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.ticket.TicketRsp;

import java.util.List;

/**
 * Receives conference detail, status and toggle results by position, a banner, displays, ticket
 * pages and pre-create results. The uploaded cover's url and messages arrive as plain strings. The
 * tickets-load-failed and cover-upload-error callbacks carry no data.
 */
public interface ConferenceView extends base.BaseView {
    void showConferenceToggle(Boolean data, int position);

    void onCoverUploaded(String data);

    void onTicketsLoadFailed();

    void showTicketPage(PagesInfo<TicketRsp> data);

    void showConferenceMessage(String data);

    void onCoverUploadError();

    void showConferenceBanner(Display data);

    void showConferenceStatus(ConferenceDetail data, int position);

    void showConferenceDisplays(List<Display> data);

    void showConferenceDetail(ConferenceDetail data);

    void showPreCreateResult(PreCreateResult data);
}
