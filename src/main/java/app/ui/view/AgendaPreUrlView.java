/*
 * Callback contract receiving an agenda toggle result and agenda status, each with a mode id, plus
 * a conference record and a pre-URL response.
 */
package app.ui.view;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.meet.AgendaPreUrlRsp;

public interface AgendaPreUrlView extends base.BaseView {
    void showAgendaToggle(Boolean data, int modeId);

    void showConferenceRecord(ConferenceDetail data);

    void showAgendaStatus(AgendaDetail data, int status, int modeId);

    void showPreUrlForConference(AgendaPreUrlRsp data);
}
