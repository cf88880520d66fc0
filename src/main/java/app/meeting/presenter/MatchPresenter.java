/*
 * Loads a meeting's detail, submits the SP matching choice for a meeting and loads a user's
 * service languages, forwarding each result to the attached BMMatchView. Each service call goes
 * with a callback to request, and the callback shows loading on start and hides it on finish. Some
 * arguments are never sent to the server but travel through the callback to the view: spType,
 * spIndex1, spIndex2 and isSu. The current user comes from the AppEnvironment singleton.
 */
package app.meeting.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.my.BMMatchReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import contract.BMMatchView;

public class MatchPresenter extends BasePresenter<BMMatchView> {

    public MatchPresenter(BMMatchView view) {
        initComponent();
        attachView(view);
    }

    /**
     * The map holds Integer values, and userId and targetUserId are both the current user's id.
     * The spType varargs are not sent; they reach showMatchDetail as the same array, which is
     * empty if no values were given.
     */
    public void loadMatchMeetingDetail(int meetingId, int... spType) {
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

                    // A message failure and an error code both lead to showLoadError, so the view
                    // cannot tell them apart.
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
                        view.showMatchDetail(model.result, spType);
                    }
                });
    }

    /**
     * The parameters depend on multiPartyMode. -1 sends only userId, meetingId and the mode. 0
     * adds spa.spLanguages. 1 also adds spb.spLanguages and, when bSpAdderUserId is neither null
     * nor empty, spAdder and spAdderSource. Any other value, such as 2, takes the 0 path and sends
     * only the A languages.
     */
    public void submitMatchRequest(BMMatchReq bmMatchReq, int spIndex1, int spIndex2) {
        Map<String, String> params = new HashMap<>();
        //当前用户账号ID
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        //会议ID
        params.put("meetingId", bmMatchReq.meetingId + "");
        //SP匹配模式,-1:所有SP都不需要,0:只需要A,1:需要A和B
        params.put("multiPartyMode", bmMatchReq.multiPartyMode + "");
        if (bmMatchReq.multiPartyMode != -1) {
            //SP-A的语言对
            params.put("spa.spLanguages", bmMatchReq.aSpLanguages);

            if (bmMatchReq.multiPartyMode == 1) {
                //SP-B的语言对
                params.put("spb.spLanguages", bmMatchReq.bSpLanguages);
                //B的推荐人账号ID,为空则不需要此参数
                if (!TextUtils.isEmpty(bmMatchReq.bSpAdderUserId)) {
                    params.put("spAdder", bmMatchReq.bSpAdderUserId);
                    //推荐人来源
                    params.put("spAdderSource", bmMatchReq.bSpAdderSource);
                }
            }
        }

        request(ApiClient.getInstance().createService(TransApi.class).setMeetingSpV2(params),
                new ApiCallback<ApiResponse<MeetingDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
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

                    // spIndex1 and spIndex2 are not sent to the server; they are echoed to
                    // showMatchSubmitted along with the returned meeting detail.
                    @Override
                    public void onSuccess(ApiResponse<MeetingDetail> model) {
                        view.showMatchSubmitted(model.result, spIndex1, spIndex2);
                    }
                });
    }

    /**
     * userId is passed straight to getServiceLanguages rather than read from AppEnvironment. isSu
     * is kept by the callback and handed to showDisplayList.
     */
    public void loadDisplayList(String userId, boolean isSu) {
        request(ApiClient.getInstance().createService(TransApi.class).getServiceLanguages(userId),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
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

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> model) {
                        view.showDisplayList(model.result, isSu);
                    }
                });
    }
}
