/*
 * Fetches one participant's detail within an organisation and hands it to the attached view. The
 * constructor attaches the view before any request can run. loadParticipator registers its call
 * through addSubscription, so the view shows a loading indicator from start to finish and then
 * gets either the result or an error toast.
 */
package app.presenter.user;

import com.calvolio.corelib.entity.org.ParticipatorDetail;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.callback.ParticipatorView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
public class ParticipatorPresenter extends BasePresenter<ParticipatorView> {

    public ParticipatorPresenter(ParticipatorView mView) {
        init();
        attachView(mView);
    }

    public void loadParticipator(int userId, int orgId, int targetUserId) {
        Map<String, String> fields = new HashMap<>();
        fields.put("userId", String.valueOf(userId));
        fields.put("orgId", String.valueOf(orgId));
        // The target user goes under the key "participator", while the meeting requests in this
        // package send their target as "targetUserId".
        fields.put("participator", String.valueOf(targetUserId));

        addSubscription(ApiClient.getInstance().create(TransApi.class).getParticipatorDetail(fields),
                new ApiCallback<ApiResponse<ParticipatorDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<ParticipatorDetail> model) {
                        // model.result is passed to the view as it arrives, with no checks or
                        // changes here.
                        mView.showParticipator(model.result);
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        mView.showToast(msg);
                    }
                });
    }
}
