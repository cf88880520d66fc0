/*
 * Callbacks for a chat room screen: remote participant events keyed by uid (audio mute, video
 * state, first video frame, going offline), image and message send results, duration reports while
 * the order runs and when it ends, and recording results.
 */
package contract;

import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import io.rong.imlib.model.Message;
import com.calvolio.corelib.entity.event.RecordResult;

import base.BaseView;

/**
 * What ChatRoomPresenter calls on its screen.
 */
public interface ChatView extends BaseView {

    void onRemoteAudioMuted(int uid, boolean muted);

    void onRemoteVideoStateChanged(int uid, int state);

    void onRemoteVideoFirstFrame(int uid);

    void onUserOffline(int uid);

    void onSendImageFailed();

    void onMessageSent(Message message, EventChatInfo chatInfo, boolean targetTrans);

    void onDurationReported(DurationReportRsp report);

    void onOrderEnded(DurationReportRsp report);

    void onRecordResult(RecordResult result, boolean started, boolean targetTrans);
}
