/*
 * Reports the result of each image send back to the presenter that created it, either
 * ChatRoomPresenter or EventChatPresenter. Each constructor sets exactly one of the two fields.
 * Each callback tests presenter for null to choose between them.
 */
package app.anycall;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import app.util.LogUtils;

/**
 * Image send results go straight to the presenter's view, once per image. On success it passes no
 * chat info and transFlag false, unlike text sends. Serves the chat room and the event chat.
 */
public class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
    private final ChatRoomPresenter presenter;
    private final EventChatPresenter eventPresenter;

    public ImageSendCallback(ChatRoomPresenter presenter) {
        this.presenter = presenter;
        this.eventPresenter = null;
    }

    public ImageSendCallback(EventChatPresenter presenter) {
        this.presenter = null;
        this.eventPresenter = presenter;
    }

    /**
     * Attachment and progress events are ignored.
     */
    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        if (presenter == null) {
            LogUtils.logDebugWithTag(eventPresenter.tag, "【sendImgMsg】onSuccess, message:" + message);
            eventPresenter.view.onMessageSent(message, null, false);
            return;
        }
        LogUtils.logDebugWithTag(presenter.tag, "【sendImgMsg】onSuccess, message:" + message);
        presenter.view.onMessageSent(message, null, false);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        if (presenter == null) {
            LogUtils.logDebugWithTag(eventPresenter.tag, "【sendImgMsg】onError, errorCode:" + errorCode.getMessage());
            // The view gets no error code; the code and message only reach the log.
            eventPresenter.view.onSendImageFailed();
            return;
        }
        LogUtils.logDebugWithTag(presenter.tag, "【sendImgMsg】onError, errorCode:" + errorCode.getMessage());
        presenter.view.onSendImageFailed();
    }

    @Override
    public void onProgress(Message message, int i) {

    }
}
