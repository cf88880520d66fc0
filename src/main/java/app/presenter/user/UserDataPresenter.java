/*
 * Loads and reports user-related data for an OrgView: an RcTokenRes token, order duration, event
 * permissions, order pages, joined organisations, organisation switch details, recruit details,
 * client config, user info and version info. Each method fills a HashMap, passes a TransApi call
 * to the base presenter's request, and forwards the result field of the ApiResponse to one view
 * method. Several methods read ids from the AppEnvironment singleton rather than taking them as
 * parameters, so they depend on what that singleton holds when they are called. Some callbacks
 * leave onError empty, so those failures are not shown to the user.
 */
package app.presenter.user;

import android.text.TextUtils;

import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.RcTokenRes;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.login.VersionInfo;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import app.ui.callback.OrgView;
import app.util.LogUtils;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

/**
 * UserDataPresenter
 */

public class UserDataPresenter extends BasePresenter<OrgView> {
    /**
     * init runs before attachView; every callback below reads view.
     */
    public UserDataPresenter(OrgView view) {
        super.init();
        super.attachView(view);
    }

    /**
     * Only userId, refresh and the fixed channelPrefix T are sent; refresh goes as "true" or
     * "false".
     */
    public final void requestRcToken(int userId, String showName, String userPortrait, boolean refresh) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(showName)) {
        }
        if (!TextUtils.isEmpty(userPortrait)) {
        }
        param.put("userId", String.valueOf(userId));
        param.put("refresh", String.valueOf(refresh));
        param.put("channelPrefix", "T");
        request(ApiClient.getInstance().create(TransApi.class).fetchRongImToken(param),
                new ApiCallback<ApiResponse<RcTokenRes>>() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onSuccess(ApiResponse<RcTokenRes> model) {
                // hideProgress is called on success and on error as well as in onFinish.
                view.hideProgress();
                view.onRongTokenLoaded(model.result);
            }

            @Override
            public void onError(String msg) {
                view.hideProgress();
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }
        });
    }

    /**
     * The varargs flag is optional: with none given, or a null array, refresh is false. Otherwise
     * only the first value counts, so fetchRcToken(7, name, true, false) sends refresh=true. The
     * portrait is always passed as an empty string.
     */
    public void fetchRcToken(int userId, String showName, boolean... reFetchFromServer) {
        requestRcToken(userId, showName, "",
                reFetchFromServer != null && reFetchFromServer.length > 0 ? reFetchFromServer[0] : false);
    }

    public void reportDuration(String orderId, long serviceCreate, long serviceDestroy) {
        Map<String, String> params = new HashMap<>();
        // The user id comes from getUserIdString, whereas the other methods here that read
        // AppEnvironment use getAcctIdString.
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        // Concatenating with "" turns a null orderId into the text null instead of failing.
        params.put("orderId", "" + orderId);
        params.put("serviceCreate", "" + serviceCreate);
        params.put("serviceDestroy", "" + serviceDestroy);
        // All callbacks are empty: the response and any error are ignored, and the view is not
        // called.
        request(ApiClient.getInstance().create(TransApi.class).reportOrderDuration(params),
                new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> model) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void fetchEventPower() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        request(ApiClient.getInstance().create(TransApi.class).getEventFunctional(params),
                new ApiCallback<ApiResponse<EventPowerResult>>() {
            @Override
            public void onSuccess(ApiResponse<EventPowerResult> model) {
                // Only success reaches the view; with onError and onFinish empty, a failed request
                // leaves the view unchanged.
                view.showEventPower(model.result);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void fetchLngPages() {
        // With orgId 0 nothing is requested and only a debug line is logged, so showLngPages is
        // not called at all.
        if (AppEnvironment.getInstance().getUserInfo().orgId == 0) {
            LogUtils.logDebugWithTag("hdl", "orgId==0");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // pn, ps and queryType are fixed strings "1"; only the account id varies between calls.
        params.put("pn", "1");
        params.put("ps", "1");
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        params.put("queryType", "1");
        request(ApiClient.getInstance().create(TransApi.class).pageUserSlpOrders(params),
                new ApiCallback<ApiResponse<PagesInfo<LngPageByUserRsp>>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<LngPageByUserRsp>> model) {
                view.showLngPages(model.result);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void fetchOrgList(int userId, final boolean notifyError) {
        Map<String, String> map = new HashMap<>();
        // The one userId argument fills both userId and targetUserId.
        map.put("userId", "" + userId);
        map.put("targetUserId", "" + userId);
        request(ApiClient.getInstance().create(TransApi.class).getJoinedOrgs(map),
                new ApiCallback<ApiResponse<OrgListDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ApiResponse<OrgListDetail> model) {
                view.showOrgList(model.result);
            }

            @Override
            public void onError(String msg) {
                // With notifyError false, a failure is dropped without telling the view.
                if (notifyError) view.showError(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void fetchOrgDetail(int userId, int orgId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("orgId", "" + orgId);
        // The request goes to switchOrg and its OrgDetail result is shown; progress is shown in
        // onStart and hidden in onFinish.
        request(ApiClient.getInstance().create(TransApi.class).switchOrg(map),
                new ApiCallback<ApiResponse<OrgDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onSuccess(ApiResponse<OrgDetail> model) {
                view.showOrgDetail(model.result);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }
        });
    }

    public void fetchRecruitList(int applyId) {
        Map<String, String> map = new HashMap<>();
        // The account id from AppEnvironment is sent with applyId; errors are ignored.
        map.put("userId", AppEnvironment.getInstance().getAcctIdString());
        map.put("applyId", "" + applyId);
        request(ApiClient.getInstance().create(TransApi.class).getRecruitApplyDetailForUser(map),
                new ApiCallback<ApiResponse<RecruitListRsp>>() {
            @Override
            public void onSuccess(ApiResponse<RecruitListRsp> model) {
                view.showRecruitList(model.result);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void loadConfig() {
        // This variant takes no type or key and passes only the list to the single-argument
        // showConfigs; errors are ignored.
        request(ApiClient.getInstance().create(TransApi.class).getClientConfigs(),
                new ApiCallback<ApiResponse<List<ConfigItem>>>() {
            @Override
            public void onSuccess(ApiResponse<List<ConfigItem>> model) {
                view.showConfigs(model.result);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void fetchUserInfo(int userId, int targetUserId, boolean reg) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("userId", String.valueOf(userId));
        loginMap.put("targetUserId", String.valueOf(targetUserId));
        loginMap.put("reg", String.valueOf(reg));
        request(ApiClient.getInstance().create(TransApi.class).getUserBrief(loginMap),
                new ApiCallback<ApiResponse<UserInfo>>() {
            // Progress appears in onStart and is cleared only in onFinish; onSuccess does not hide
            // it.
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onSuccess(ApiResponse<UserInfo> model) {
                view.showUserInfo(model.result);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }
        });
    }

    public void checkVersion(String accountId, final boolean toast) {
        Map<String, String> params = new HashMap<>();
        // accountId is sent under the key channel, and only when not empty; without it the map is
        // sent with no entries.
        if (!TextUtils.isEmpty(accountId)) {
            params.put("channel", accountId);
        }
        request(ApiClient.getInstance().create(TransApi.class).getVersionInfo(params),
                new ApiCallback<ApiResponse<VersionInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onSuccess(ApiResponse<VersionInfo> model) {
                // toast is not sent; it only reaches showVersion with the result.
                view.showVersion(model.result, toast);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }
        });
    }
}
