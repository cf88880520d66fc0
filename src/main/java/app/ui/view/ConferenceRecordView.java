/*
 * Callback contract for conference recording results; most methods pair the result with context
 * such as a list position, a status or mode id, or an org id, so the receiver gets both together.
 */
package app.ui.view;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.LivePushRsp;
import com.calvolio.corelib.entity.conference.AgendaRecordInfo;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.meet.CollectionRsp;
import com.calvolio.corelib.entity.meet.MeetQrcodeRsp;

public interface ConferenceRecordView extends base.BaseView {
    void showCollection(CollectionRsp data);

    void showRecordStatus(Boolean data, int position);

    void showRecordToggle(Boolean data, int optStatus, int status);

    void showLivePush(LivePushRsp data, int code, Boolean kickAll, int position);

    void showRecordInfo(AgendaRecordInfo data, AgendaDetail detail);

    /**
     * Carries no data; it only signals that the recording ended.
     */
    void onRecordEnded();

    void showRecordAgenda(AgendaDetail data, int status, int modeId, boolean effect);

    void showRecordConference(ConferenceDetail data);

    void showRecordQrcode(MeetQrcodeRsp data, int orgId);
}
