package app.anycall;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import app.util.LogUtils;

/**
 * Image send results go straight to the presenter's view, once per image.
 */
public class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
    private final ChatRoomPresenter presenter;

    public ImageSendCallback(ChatRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        LogUtils.logDebugWithTag(presenter.tag, "【sendImgMsg】onSuccess, message:" + message);
        // Images carry no chat info and are never marked for target translation.
        presenter.view.onMessageSent(message, null, false);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        LogUtils.logDebugWithTag(presenter.tag, "【sendImgMsg】onError, errorCode:" + errorCode.getMessage());
        presenter.view.onSendImageFailed();
    }

    @Override
    public void onProgress(Message message, int i) {

    }
}
