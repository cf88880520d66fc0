package contract;

import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.corelib.entity.event.EventDetail;
import java.util.List;
import io.rong.imlib.model.Message;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.common.TLInfo;

import base.BaseView;

/**
 * What EventChatPresenter calls on its screen (written from the presenter's calls).
 */
public interface EventChatView extends BaseView {

    void onSendImageFailed();

    void onMessageSent(Message message, EventChatInfo chatInfo, boolean transFlag);

    void onEventDetail(EventDetail detail);

    void onEventDetailError(String msg);

    void onCallingResult(CallingResult result);

    void onRecordResult(RecordResult result, boolean started, boolean transFlag);

    void onTLInfoList(List<TLInfo> list);

    void onLatestMessages(List<Message> messages);

    void updateRemoteVideoState(int uid, int state);

    void onFirstRemoteVideoFrame(int uid);

    void onRemoteAudioMuted(int uid, boolean muted);

    void onUserOffline(int uid);
}
