package app.ui.view;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.conference.ConferenceDetail;

/**
 * Receives conference and agenda updates. Agenda updates carry a type and relId.
 */
public interface AgendaConferenceView extends base.BaseView {
    void showConferenceUpdate(ConferenceDetail data, boolean left);

    void showAgendaUpdate(boolean left, AgendaDetail data, int type, int relId);
}
