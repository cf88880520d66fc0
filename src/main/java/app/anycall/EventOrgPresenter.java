/*
 * Loads the organizations linked to one translator within an event and assigns a set of
 * organizations to that translator, reporting both to EventOrgView. The list load shows loading in
 * onStart and hides it in onFinish. The assignment only hides loading and passes an OperateResult
 * to the view.
 */
package app.anycall;

import contract.EventOrgView;

import base.BasePresenter;

import com.calvolio.corelib.entity.common.OperateResult;
import com.calvolio.corelib.entity.event.EventOrg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class EventOrgPresenter extends BasePresenter<EventOrgView> {

    public EventOrgPresenter(EventOrgView view) {
        init();
        attachView(view);
    }

    /**
     * userId, eventId and translator go as direct call arguments rather than in a map.
     */
    public void loadEventOrgs(int userId, int eventId, int translator) {
        request(ApiClient.getInstance().create(TransApi.class).getEventTranslatorServiceOrgs(userId, eventId, translator), new ApiCallback<ApiResponse<List<EventOrg>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<EventOrg>> model) {
                view.onEventOrgsLoaded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * orgIds is always put as one caller-formatted string, even when empty or null. Loading is
     * hidden in onSuccess before onTranslatorAssigned, and again in onFinish.
     */
    public void assignTranslator(int userId, int eventId, int translator, String orgIds) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("eventId", String.valueOf(eventId));
        options.put("translator", String.valueOf(translator));
        options.put("orgIds", orgIds);
        request(ApiClient.getInstance().create(TransApi.class).assignEventTranslatorServiceOrgs(options), new ApiCallback<ApiResponse<OperateResult>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<OperateResult> model) {
                view.hideLoading();
                view.onTranslatorAssigned(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }
}
