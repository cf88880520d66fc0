/*
 * Loads a conference's ConferenceSpsRsp for a user with one TransApi request and hands it to a
 * ConferenceSpsView, with loading shown on start and hidden in onFinish. Failures go to the
 * page-level error methods: message text to showPageError, and numeric codes to showPageErrorCode
 * after the base onErrorCode has run.
 */
package app.presenter;

import com.calvolio.corelib.entity.conference.ConferenceSpsRsp;

import api.TransApi;
import app.ui.view.ConferenceSpsView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class ConferenceSpsPresenter extends BasePresenter<ConferenceSpsView> {
    public ConferenceSpsPresenter(ConferenceSpsView view) {
        init();
        attachView(view);
    }

    public void loadConferenceSps(int userId, int agendaId) {
        Map<String, String> params = new HashMap<>();
        // The agendaId argument is sent under conferenceId, as decimal text.
        params.put("conferenceId", String.valueOf(agendaId));
        params.put("userId", String.valueOf(userId));
        addSubscription(ApiClient.getInstance().create(TransApi.class).getConferenceSps(params),
                new ApiCallback<ApiResponse<ConferenceSpsRsp>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<ConferenceSpsRsp> model) {
                        // The response body is passed on unchanged, with no null check.
                        ConferenceSpsRsp data = model.result;
                        view.showConferenceSps(data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int errorCode) {
                        super.onErrorCode(errorCode);
                        view.showPageErrorCode(errorCode);
                    }
                });
    }
}
