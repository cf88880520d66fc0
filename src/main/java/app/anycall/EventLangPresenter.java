/*
 * Wraps each any-call dialog request in a TransApi call, runs it through the inherited request,
 * which hands it to addSubscription, and turns the response into one view callback. The callbacks
 * read the field view, so responses that arrive after the view has been dropped have nothing to
 * call. The language loads and the card lookup show and hide loading around the request. The call
 * methods do not: startCall places the order, pollOrder checks the order id it returned, and
 * cancelCall ends it.
 */
package app.anycall;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.OrderPollingRsp;
import com.calvolio.corelib.entity.lngapge.SlpChoicesAnycallRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import contract.EventLangView;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * Presenter of the any-call language dialog (EventLangDialog): service languages, the native
 * language saved to the user configuration, the language cards that fit a language pair, and the
 * interpreter call itself (place, poll, cancel).
 */
public class EventLangPresenter extends BasePresenter<EventLangView> {

    public EventLangPresenter(EventLangView view) {
        // init runs onCreate from BasePresenter before the view is attached.
        init();
        attachView(view);
    }

    /**
     * filterLanguages goes to the server unchanged. nativeLang is never sent; it is only handed
     * back with the result so the view can tell which picker asked.
     */
    public void loadLanguages(String filterLanguages, final boolean nativeLang) {
        request(ApiClient.getInstance().create(TransApi.class).getServiceLanguages(filterLanguages), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                // Keeps the ApiCallback's own start handling before showing the spinner.
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> model) {
                // The list is passed on as the server returned it.
                view.onLanguagesLoaded(model.result, nativeLang);
            }

            @Override
            public void onFail(String msg) {
                view.onRequestFailed(msg);
            }
        });
    }

    /**
     * Only userId and languageId are sent. display travels through the callback so the view can
     * show the chosen language once the save is confirmed.
     */
    public void saveNativeLanguage(int userId, String languageId, final Display display) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("originalLanguage", languageId);
        request(ApiClient.getInstance().create(TransApi.class).updateUserConfiguration(options), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                // Boolean.TRUE.equals turns a null result into false, so a response without a
                // result counts as not saved.
                view.onNativeLanguageSaved(Boolean.TRUE.equals(model.result), display);
            }

            @Override
            public void onFail(String msg) {
                view.onRequestFailed(msg);
            }
        });
    }

    /**
     * Unlike startCall and cancelCall, the user id is read from AppEnvironment's current user
     * instead of being passed in. For example, user 42 is sent as the string "42".
     */
    public void loadSlpChoices(int orgId, String serviceTransLanguage, String slpuIdsChosen) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", "" + user.AppEnvironment.getInstance().getUserInfo().userId);
        options.put("orgId", String.valueOf(orgId));
        options.put("serviceTransLanguage", serviceTransLanguage);
        options.put("slpuIdsChosen", slpuIdsChosen);
        request(ApiClient.getInstance().create(TransApi.class).getSlpChoicesForAnycall(options), new ApiCallback<ApiResponse<SlpChoicesAnycallRsp>>() {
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
            public void onSuccess(ApiResponse<SlpChoicesAnycallRsp> model) {
                view.onSlpChoicesLoaded(model.result);
            }

            // Numeric error codes go to their own callback, separate from failure messages, so the
            // view can react to each code.
            @Override
            public void onErrorCode(int code) {
                view.onErrorCode(code);
            }

            @Override
            public void onFail(String msg) {
                view.onRequestFailed(msg);
            }
        });
    }

    /**
     * Every argument becomes a form field under its own name, with the ints turned to strings.
     * Nothing is checked here, so empty or null strings are passed on as given.
     */
    public void startCall(int userId, int callType, int bizType, int bizId, String spLevels, String originalLanguage,
                          String spLanguage, String spIndustries, String remark, String slpuIdsChosen) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("callType", String.valueOf(callType));
        options.put("bizType", String.valueOf(bizType));
        options.put("bizId", String.valueOf(bizId));
        options.put("spLevels", spLevels);
        options.put("originalLanguage", originalLanguage);
        options.put("spLanguage", spLanguage);
        options.put("spIndustries", spIndustries);
        options.put("remark", remark);
        options.put("slpuIdsChosen", slpuIdsChosen);
        // No loading indicator is shown for placing the order.
        request(ApiClient.getInstance().create(TransApi.class).placeSpCallingOrder(options), new ApiCallback<ApiResponse<CallingResult>>() {
            @Override
            public void onSuccess(ApiResponse<CallingResult> model) {
                view.onCallStarted(model.result);
            }

            @Override
            public void onErrorCode(int code) {
                view.onErrorCode(code);
            }

            @Override
            public void onFail(String msg) {
                view.onRequestFailed(msg);
            }
        });
    }

    /**
     * Only success reaches the view: there is no onFail or onErrorCode override, so a failed poll
     * produces no view callback.
     */
    public void pollOrder(String orderId) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", "" + user.AppEnvironment.getInstance().getUserInfo().userId);
        options.put("orderId", orderId);
        request(ApiClient.getInstance().create(TransApi.class).pollCallingOrder(options), new ApiCallback<ApiResponse<OrderPollingRsp>>() {
            @Override
            public void onSuccess(ApiResponse<OrderPollingRsp> model) {
                view.onOrderPolled(model.result);
            }
        });
    }

    /**
     * userId and orderId are passed as separate arguments rather than as a form map. del is not
     * sent; it is handed back to onCallFinished unchanged.
     */
    public void cancelCall(int userId, String orderId, final boolean del) {
        request(ApiClient.getInstance().create(TransApi.class).cancelCallingOrder(userId, orderId), new ApiCallback<ApiResponse<CallingResult>>() {
            @Override
            public void onSuccess(ApiResponse<CallingResult> model) {
                view.onCallFinished(model.result, del);
            }

            @Override
            public void onFail(String msg) {
                view.onRequestFailed(msg);
            }
        });
    }
}
