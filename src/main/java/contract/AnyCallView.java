/*
 * Result and event callbacks for the any-call screen: participant changes keyed by integer uid
 * (hang-up and join requests, mute, avatar state), loaded Display lists, recording upload results,
 * duration reports including card payment, organisation detail with a standby flag, and chat send
 * outcomes with the RongCloud Message and its EventChatInfo.
 */
package contract;

import java.util.ArrayList;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import io.rong.imlib.model.Message;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.event.RecordResult;

import base.BaseView;

/**
 * What AnyCallPresenter calls on its screen.
 */
public interface AnyCallView extends BaseView {

    void onHangUpRequested(int uid);

    void onTransMuteChanged(int uid, boolean muted);

    void updateAvatarState(int uid, int state);

    void onJoinTransRequested(int uid);

    void onDisplayListLoaded(ArrayList<Display> list, boolean showAll);

    void onRecordUploaded(RecordResult result, boolean started, boolean isHangup);

    void onDurationReported(DurationReportRsp report);

    void onCardPayList(DurationReportRsp report);

    void onOrgDetail(OrgDetail detail, boolean standBy);

    void onSendFailed();

    void onSendMessage(Message message, EventChatInfo chatInfo, boolean isTrans);
}
