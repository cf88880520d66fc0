/*
 * Callbacks for event chat screens, all default no-ops, so an implementing screen overrides only
 * the results it displays and anything else is silently dropped. They cover message and image
 * sending, event detail loading and its error text, call start and calling results, recording
 * results, TLInfo lists, the latest RongCloud messages, and remote participant state keyed by uid:
 * video state, first video frame, audio mute and going offline.
 */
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
 * What EventChatPresenter calls on its screens (EventActivity, EventLangV2Dialog); each screen
 * implements its own part.
 */
public interface EventChatView extends BaseView {

    default void onSendImageFailed() {
    }

    default void onMessageSent(Message message, EventChatInfo chatInfo, boolean transFlag) {
    }

    default void onEventDetail(EventDetail detail) {
    }

    default void onEventDetailError(String msg) {
    }

    default void onCallingResult(CallingResult result) {
    }

    default void onCallStarted(CallingResult result) {
    }

    default void onRecordResult(RecordResult result, boolean started, boolean transFlag) {
    }

    default void onTLInfoList(List<TLInfo> list) {
    }

    default void onLatestMessages(List<Message> messages) {
    }

    default void updateRemoteVideoState(int uid, int state) {
    }

    default void onFirstRemoteVideoFrame(int uid) {
    }

    default void onRemoteAudioMuted(int uid, boolean muted) {
    }

    default void onUserOffline(int uid) {
    }
}
