/*
 * Fetches the language-pair choices for a meeting, scoped to the signed-in user and organisation.
 * The SlpChoicesAnycallRsp result goes to the LanguageView, and failures are shown as error text.
 */
package app.meeting.presenter;

import api.TransApi;

import com.calvolio.corelib.entity.lngapge.SlpChoicesAnycallRsp;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.LanguageView;

public class LanguagePresenter extends BasePresenter<LanguageView> {

    public LanguagePresenter(LanguageView view) {
        init();
        attachView(view);
    }

    public void loadLanguageChoices(String sourceLanguage, String targetLanguage) {
        // userId and orgId are turned into strings by concatenation; sourceLanguage and
        // targetLanguage are stored as given, null included.
        Map map = new HashMap<>();
        map.put("userId", "" + AppEnvironment.getInstance().getUserInfo().userId);
        map.put("orgId", "" + AppEnvironment.getInstance().getUserInfo().orgId);
        map.put("sourceLan", sourceLanguage);
        map.put("targetLan", targetLanguage);
        request(ApiClient.getInstance().getService(TransApi.class).getSlpChoicesForMeeting(map), new ApiCallback<ApiResponse<SlpChoicesAnycallRsp>>() {
            // There is no onStart override, so this request shows no loading indicator itself, yet
            // onFinish still calls hideLoading.
            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<SlpChoicesAnycallRsp> response) {
                view.showChoices(response.result);
            }
        });
    }
}
