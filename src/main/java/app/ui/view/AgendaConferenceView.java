package app.ui.view;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.conference.ConferenceDetail;

/**
 * Receives conference and agenda updates. Agenda updates carry a position and group.
 */
public interface AgendaConferenceView extends base.BaseView {
    void showConferenceUpdate(ConferenceDetail data, boolean isSuper);

    void showAgendaUpdate(boolean success, AgendaDetail data, int position, int group);
}
