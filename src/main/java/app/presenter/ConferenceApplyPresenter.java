/*
 * Handles join applications for a conference. auditApply posts one audit decision, and
 * loadApplyPages fetches filtered pages of applications. Each reports to a ConferenceApplyView
 * through ApiCallback handlers registered with addSubscription.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.conference.ConferenceApplyPages;
import com.calvolio.corelib.entity.session.PagesInfo;

import app.ui.view.ConferenceApplyView;
import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class ConferenceApplyPresenter extends BasePresenter<ConferenceApplyView> {
    public ConferenceApplyPresenter(ConferenceApplyView view) {
        init();
        attachView(view);
    }

    /**
     * Passed is sent as a string, and remark is sent as auditorMark only when non-empty. Flag is
     * not sent at all but is returned to the view with the result.
     */
    public void auditApply(int userId, int applyId, int passed, String remark, int flag) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("applyId", String.valueOf(applyId));
        params.put("passed", String.valueOf(passed));
        if(!TextUtils.isEmpty(remark)){
            params.put("auditorMark", remark);
        }

        addSubscription(ApiClient.getInstance().create(TransApi.class)
                .auditConferenceParticipatorJoinApply(params), new ApiCallback<ApiResponse<Boolean>>() {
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
                view.hideLoading();
                // Hands the whole ApiResponse, not its result field, to showApplyResult, together
                // with the passed and flag values this call was made with.
                view.showApplyResult(result, passed, flag);

            }
        });
    }

    /**
     * Values stay Integers in this map, unlike the String maps elsewhere; a status of -1 leaves
     * the status key out, so status is not sent.
     */
    public void loadApplyPages(int pn, int ps, int userId, int conferenceId,
            int status) {
        Map<String, Integer> params = new HashMap<>();
        params.put("pn", pn);
        params.put("ps", ps);
        params.put("userId", userId);
        params.put("conferenceId", conferenceId);
        if (status != -1) {
            params.put("status", status);
        }

        addSubscription(ApiClient.getInstance().create(TransApi.class)
                        .pageConferenceApplies(params),
                new ApiCallback<ApiResponse<PagesInfo<ConferenceApplyPages>>>() {

                    // There is no onStart override here, so this call shows no loading, though
                    // onFinish still hides it; errors go to showPageError rather than showError.
                    @Override
                    public void onError(String ex) {
                        view.showPageError(ex);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int er) {
                        // The base handler runs first, and then the numeric code reaches the view.
                        super.onErrorCode(er);
                        view.showErrorCode(er);
                    }

                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<ConferenceApplyPages>> result) {
                        view.showApplyPage(result.result);
                    }
                });
    }
}
