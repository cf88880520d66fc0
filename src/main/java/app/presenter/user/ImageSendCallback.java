/*
 * Relays the outcome of one RongIMClient image send to the presenter's view: success logs and
 * shows the sent message, and failure logs the error code and calls onSendFailed. It holds the
 * presenter only to reach its tag and view field. Attach and progress events are ignored.
 */
package app.presenter.user;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import app.util.LogUtils;

public class ImageSendCallback extends RongIMClient.SendImageMessageCallback {

    private final ChatPresenter presenter;

    public ImageSendCallback(ChatPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        LogUtils.logDebugWithTag(ChatPresenter.getTag(presenter), "【sendImgMsg】onSuccess, message:" + message);
        presenter.view.showIncomingMessage(message);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode e) {
        LogUtils.logDebugWithTag(ChatPresenter.getTag(presenter), "【sendImgMsg】onError, errorCode:" + e.getMessage());
        presenter.view.onSendFailed();
    }

    /**
     * Progress updates are dropped, so the view learns only the final outcome of each image.
     */
    @Override
    public void onProgress(Message message, int i) {
    }
}
