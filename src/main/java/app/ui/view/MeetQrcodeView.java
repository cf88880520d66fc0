/*
 * Callback contract receiving a meet toggle result with a flag, a conference link, agenda detail,
 * and a QR code response with an org id.
 */
package app.ui.view;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.conference.LinkStringRsp;
import com.calvolio.corelib.entity.meet.MeetQrcodeRsp;

public interface MeetQrcodeView extends base.BaseView {
    void showMeetToggle(Boolean data, int flag);

    void showConferenceLink(LinkStringRsp data);

    void showMeetAgenda(AgendaDetail data);

    void showMeetQrcode(MeetQrcodeRsp data, int orgId);
}
