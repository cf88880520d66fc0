/*
 * Relays the outcome of one RongIMClient voice send to the presenter's view: success logs and
 * shows the sent message, and failure logs the error code and calls onSendFailed. The presenter is
 * held only for its tag and view, and the attach event is ignored.
 */
package app.presenter.user;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import app.util.LogUtils;

public class VoiceSendCallback implements IRongCallback.ISendMessageCallback {

    private final ChatPresenter presenter;

    public VoiceSendCallback(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        LogUtils.logDebugWithTag(ChatPresenter.getTag(presenter), "【sendVoiceMsg】onSuccess, message:" + message);
        presenter.view.showIncomingMessage(message);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode e) {
        LogUtils.logDebugWithTag(ChatPresenter.getTag(presenter), "【sendVoiceMsg】onError, errorCode:" + e.getMessage());
        presenter.view.onSendFailed();
    }
}
