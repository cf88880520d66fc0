/*
 * Loads a meeting's detail and sends two state changes for it, each through request with a
 * callback that drives the attached BMSettingView's loading, error and result methods.
 * updateMeetingState calls lockMeetingSetting and confirmMeetingState calls muteAllMeeting. Both
 * send the same userId, meetingId and state parameters. Only loadMeetingDetail reads the user id
 * from AppEnvironment; the other two take it as an argument.
 */
package app.meeting.presenter;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import contract.BMSettingView;

public class MeetingDetailPresenter extends BasePresenter<BMSettingView> {

    public MeetingDetailPresenter(BMSettingView view) {
        initComponent();
        attachView(view);
    }

    /**
     * userId and targetUserId are both the current user's id, held in an Integer map, so the
     * detail is fetched for that user.
     */
    public void loadMeetingDetail(int meetingId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserInfo().userId);
        params.put("targetUserId", AppEnvironment.getInstance().getUserInfo().userId);
        params.put("meetingId", meetingId);
        request(ApiClient.getInstance().createService(TransApi.class).getMeetingDetail(params),
                new ApiCallback<ApiResponse<MeetingDetail>>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    // Load failures, whether a message or an error code, end in showLoadError. The
                    // two state requests below use showErrorMessage instead.
                    @Override
                    public void onError(String msg) {
                        view.showLoadError();
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int code) {
                        view.showLoadError();
                    }

                    @Override
                    public void onSuccess(ApiResponse<MeetingDetail> model) {
                        view.showMeetingDetail(model.result);
                    }
                });
    }

    /**
     * The int arguments become text through String.valueOf, and state is sent unchanged.
     */
    public void updateMeetingState(int userId, int meetingId, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("meetingId", String.valueOf(meetingId));
        params.put("state", state);
        request(ApiClient.getInstance().createService(TransApi.class).lockMeetingSetting(params),
                new ApiCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showErrorMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    // The Boolean in model.result is not read. The view gets back the state string
                    // this method sent, so it shows the requested state whatever value the server
                    // returned.
                    @Override
                    public void onSuccess(ApiResponse<Boolean> model) {
                        view.showUpdateStateSuccess(state);
                    }
                });
    }

    /**
     * Same parameters and callback shape as updateMeetingState, but sent to muteAllMeeting and
     * reported through showConfirmStateSuccess. Neither method overrides onErrorCode, so codes get
     * only ApiCallback's default handling.
     */
    public void confirmMeetingState(int userId, int meetingId, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("meetingId", String.valueOf(meetingId));
        params.put("state", state);
        request(ApiClient.getInstance().createService(TransApi.class).muteAllMeeting(params),
                new ApiCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showErrorMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    // As with updateMeetingState, success echoes state and ignores model.result.
                    @Override
                    public void onSuccess(ApiResponse<Boolean> model) {
                        view.showConfirmStateSuccess(state);
                    }
                });
    }
}
