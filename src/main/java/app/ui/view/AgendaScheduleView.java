/*
 * Callback contract receiving a list of Display entries, agenda detail, and a flag through
 * setAgendaEnabled.
 */
package app.ui.view;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.Display;

import java.util.ArrayList;

public interface AgendaScheduleView extends base.BaseView {
    void showAgendaDisplays(ArrayList<Display> data);

    void setAgendaEnabled(boolean enabled);

    void showAgendaDetail(AgendaDetail data);
}
