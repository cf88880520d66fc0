/*
 * Fetches agenda data through TransApi and passes each result to an AgendaScheduleView: an
 * agenda's detail, the Boolean result of a participator update that goes to setAgendaEnabled, and
 * the service-language displays for a category. Each public method builds one request from
 * ApiClient and hands it to addSubscription with an anonymous ApiCallback whose overrides only
 * call view methods. The constructor calls init and then attachView, and the callbacks read view,
 * so it must run before any load.
 */
package app.presenter;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.Display;

import api.TransApi;
import app.ui.view.AgendaScheduleView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AgendaPresenter2 extends BasePresenter<AgendaScheduleView> {

    public AgendaPresenter2(AgendaScheduleView view) {
        init();
        attachView(view);
    }

    /**
     * 加载Agenda详情
     */
    public void loadAgendaDetail(int userId, int agendaId) {
        // There is no onStart override here, so this request shows no loading indicator of its
        // own; onFinish only hides one.
        addSubscription(ApiClient.getInstance().create(TransApi.class).getConferenceAgendaDetail(userId, agendaId),
                new ApiCallback<ApiResponse<AgendaDetail>>() {
                    @Override
                    public void onSuccess(ApiResponse<AgendaDetail> model) {
                        // model.result is passed on as is, with no null check before
                        // showAgendaDetail.
                        AgendaDetail result = model.result;
                        view.showAgendaDetail(result);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
    }

    public void updateParticipator(int conferenceId, int agendaId, int role, String serviceLanguages) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(conferenceId));
        params.put("agendaId", String.valueOf(agendaId));
        // serviceLanguages goes under participatorBody without an empty check, so a null or empty
        // value is still put into the form.
        params.put("participatorBody", serviceLanguages);
        addSubscription(ApiClient.getInstance().create(TransApi.class).forceJoinConferenceTranslator(params),
                new ApiCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onSuccess(ApiResponse<Boolean> model) {
                        Boolean result = model.result;
                        view.setAgendaEnabled(result);
                    }

                    @Override
                    public void onError(String msg) {
                        // On this request, only the error path hides the loading indicator;
                        // onFinish is empty, so a successful update never calls hideLoading here.
                        view.hideLoading();
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public void loadDisplays(String category) {
        addSubscription(ApiClient.getInstance().create(TransApi.class).getServiceLanguages(category),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> model) {
                        ArrayList<Display> data = model.result;
                        view.showAgendaDisplays(data);
                    }

                    // super.onStart keeps the base behaviour before the loading indicator is
                    // shown; onFinish hides it again.
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                });
    }
}
