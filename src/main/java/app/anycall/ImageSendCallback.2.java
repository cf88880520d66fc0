package app.anycall;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import app.util.LogUtils;

/**
 * Passes each image message's outcome to the presenter's view. On success it passes no chat info
 * and transFlag false, unlike text sends.
 */
public class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
    private final EventChatPresenter presenter;

    public ImageSendCallback(EventChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        LogUtils.logDebugWithTag(presenter.tag, "【sendImgMsg】onError, errorCode:" + errorCode.getMessage());
        presenter.view.onSendImageFailed();
    }

    @Override
    public void onProgress(Message message, int i) {
    }

    @Override
    public void onSuccess(Message message) {
        LogUtils.logDebugWithTag(presenter.tag, "【sendImgMsg】onSuccess, message:" + message);
        presenter.view.onMessageSent(message, null, false);
    }
}
