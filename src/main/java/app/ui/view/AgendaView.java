package app.ui.view;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.meet.AgendaPreUrlRsp;
import com.calvolio.corelib.entity.org.OrgFunctionDetail;
import com.calvolio.meeting.bean.ParticipatorBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives displays, participator data, the pre-URL response and org function detail.
 * onAgendaDeleted carries no data.
 */
public interface AgendaView extends base.BaseView {
    void showDisplays(ArrayList<Display> data, boolean isScreen);

    void onAgendaDeleted();

    void showPreUrl(AgendaPreUrlRsp data);

    void showAgendaParticipators(AgendaDetail data, List<ParticipatorBody> assemble);

    void showOrgFunction(OrgFunctionDetail data);
}
