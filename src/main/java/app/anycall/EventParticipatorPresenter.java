/*
 * Pages an event's participants, removes one, pages participants of organizations for choosing,
 * and assigns a chosen set. Each action is a TransApi call run by the inherited request helper.
 * The two paging methods build Integer maps, never show loading, and report failures through
 * onNetError and showNetError. The two write methods show and hide loading and report through
 * showError. pn and ps pass through unchanged, so the caller owns page numbering.
 */
package app.anycall;

import contract.EventParticipatorView;

import com.calvolio.corelib.entity.event.EventMember;
import com.calvolio.corelib.entity.event.OrgParticipator;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class EventParticipatorPresenter extends BasePresenter<EventParticipatorView> {

    public EventParticipatorPresenter(EventParticipatorView view) {
        init();
        attachView(view);
    }

    /**
     * Every key, status included, is always present, and the map holds Integer values rather than
     * strings.
     */
    public void loadParticipators(int pageNum, int pageSize, int userId, int eventId, int status) {
        Map<String, Integer> options = new HashMap<String, Integer>();
        options.put("pn", pageNum);
        options.put("ps", pageSize);
        options.put("userId", userId);
        options.put("eventId", eventId);
        options.put("status", status);
        request(ApiClient.getInstance().create(TransApi.class).pageEventParticipators(options), new ApiCallback<ApiResponse<PagesInfo<EventMember>>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<EventMember>> model) {
                view.onParticipatorsLoaded(model.result);
            }

            @Override
            public void onNetError(int errId) {
                // super.onNetError runs before the view receives the error id.
                super.onNetError(errId);
                view.onNetError(errId);
            }

            @Override
            public void onFail(String msg) {
                view.showNetError(msg);
            }
        });
    }

    /**
     * position is not sent to the server; it returns with the Boolean result to
     * onParticipatorRemoved. Loading is hidden in onSuccess and again in onFinish.
     */
    public void removeParticipator(int userId, int eventId, int participator, final int position) {
        Map<String, Integer> options = new HashMap<String, Integer>();
        options.put("userId", userId);
        options.put("eventId", eventId);
        options.put("participator", participator);
        request(ApiClient.getInstance().create(TransApi.class).kickOutEventParticipator(options), new ApiCallback<ApiResponse<Boolean>>() {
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
            public void onSuccess(ApiResponse<Boolean> model) {
                view.hideLoading();
                view.onParticipatorRemoved(model.result, position);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * Uses the same paging keys as loadParticipators but has no status filter, and results go to
     * onOrgParticipatorsLoaded.
     */
    public void loadOrgParticipators(int pageNum, int pageSize, int userId, int eventId) {
        Map<String, Integer> options = new HashMap<String, Integer>();
        options.put("pn", pageNum);
        options.put("ps", pageSize);
        options.put("userId", userId);
        options.put("eventId", eventId);
        request(ApiClient.getInstance().create(TransApi.class).pageEventParticipatorsOfOrgsForChoose(options), new ApiCallback<ApiResponse<PagesInfo<OrgParticipator>>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<OrgParticipator>> model) {
                view.onOrgParticipatorsLoaded(model.result);
            }

            @Override
            public void onNetError(int errId) {
                super.onNetError(errId);
                view.onNetError(errId);
            }

            @Override
            public void onFail(String msg) {
                view.showNetError(msg);
            }
        });
    }

    /**
     * participators is one caller-built string that is always put. This map holds String values,
     * unlike the Integer maps above.
     */
    public void addParticipators(int userId, int eventId, String participators) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("eventId", String.valueOf(eventId));
        options.put("participators", participators);
        request(ApiClient.getInstance().create(TransApi.class).assignEventParticipatorsOfOrg(options), new ApiCallback<ApiResponse<Boolean>>() {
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
            public void onSuccess(ApiResponse<Boolean> model) {
                view.hideLoading();
                view.onParticipatorsAdded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

}
