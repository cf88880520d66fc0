/*
 * Sends one setting change for a conference through setSpRecruitOpt and reports the outcome to a
 * SwitchView, showing loading while the request runs.
 */
package app.presenter;

import app.ui.view.SwitchView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import api.TransApi;

public class MeetingStatusPresenter extends BasePresenter<SwitchView> {
    public MeetingStatusPresenter(SwitchView view) {
        init();
        attachView(view);
    }

    /**
     * The three ints go to setSpRecruitOpt as direct arguments, not as a parameter map.
     */
    public void updateStatus(int userId, int conferenceId, int openMeeting) {

        addSubscription(ApiClient.getInstance().create(TransApi.class)
                .setSpRecruitOpt(userId, conferenceId, openMeeting), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String ex) {
                view.showError(ex);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> result) {
                // The Boolean payload from the server sets whether the switch is enabled.
                view.setSwitchEnabled(result.result);
            }
        });
    }
}
