/*
 * Backs the translation-centre screens with TransApi requests: service languages, translator join
 * applications and their audit, call configuration, the user's original language and the
 * organisation's translator list. Each method puts its arguments into a parameter map, sometimes
 * leaving out empty or sentinel values, and subscribes with an ApiCallback. Most callbacks show
 * loading at start, hide it in onComplete, send server errors to showError and pass the result to
 * one TransCenterView method. Caller-supplied items, statuses or positions are handed back with
 * the result so the view can update the matching entry.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.TransCenterView;
import base.BasePresenter;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.calvolio.corelib.entity.transCenter.OrgTransList;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgPresenter extends BasePresenter<TransCenterView> {

    public OrgPresenter(TransCenterView view) {
        initModel();
        attachView(view);
    }

    /**
     * Requests service languages for userLang and passes the returned list to showTransDisplays.
     */
    public void loadApplyDisplays(String userLang) {
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .getServiceLanguages(userLang), new ApiCallback<ApiResponse<ArrayList<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.showTransDisplays(response.result);
            }
        });
    }

    /**
     * Pages translator join applications. version is sent as "language" only when non-empty, while
     * pn, ps and status are always sent. No loading is shown at start, but onComplete hides it,
     * and failures go to showLoadFailure.
     */
    public void loadApplyList(int pn, int ps, String userId, String orgId, String version, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pn));
        params.put("ps", String.valueOf(ps));
        params.put("userId", userId);
        params.put("orgId", orgId);
        if (!TextUtils.isEmpty(version)) {
            params.put("language", version);
        }
        params.put("status", String.valueOf(status));
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .pageTranslatorApplies(params), new ApiCallback<ApiResponse<PagesInfo<ApplyItem>>>() {
            @Override
            public void onError(String message) {
                view.showLoadFailure(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<ApplyItem>> response) {
                view.showApplyItems(response.result);
            }
        });
    }

    /**
     * Sends i, o and p under keys of the same names, alongside userId and orgId, to
     * setUserCallConfig, and shows the returned CallConfig.
     */
    public void loadCallConfig(int userId, int orgId, int i, int o, int p) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("i", i);
        params.put("o", o);
        params.put("p", p);
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .setUserCallConfig(params), new ApiCallback<ApiResponse<CallConfig>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<CallConfig> response) {
                view.showCallConfig(response.result);
            }
        });
    }

    /**
     * Sends the new original language for userId. The caller's Display item is handed back with
     * the server's Boolean so the view can toggle that item.
     */
    public void updateOriginalLanguage(int userId, String original, final Display item) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("originalLanguage", original);
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .updateUserConfiguration(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                view.showDisplayToggle(response.result, item);
            }
        });
    }

    /**
     * keyword is sent as "q" only when non-empty, and a status of -1 leaves the status filter out.
     * For example, ("", -1) sends only userId and orgId.
     */
    public void loadOrgTrans(int userId, int orgId, String keyword, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("orgId", String.valueOf(orgId));
        if (!TextUtils.isEmpty(keyword)) {
            params.put("q", keyword);
        }
        if (status != -1) {
            params.put("status", String.valueOf(status));
        }
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .getOrgTranslators(params), new ApiCallback<ApiResponse<OrgTransList>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<OrgTransList> response) {
                view.showTransList(response.result);
            }
        });
    }

    /**
     * The orgId argument is sent under the key "userId", status is sent as "passed", and remark is
     * sent as "auditRemark" only when non-empty.
     */
    public void auditApply(String orgId, int reqId, String remark, int status, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", orgId);
        params.put("applyId", String.valueOf(reqId));
        if (!TextUtils.isEmpty(remark)) {
            params.put("auditRemark", remark);
        }
        params.put("passed", String.valueOf(status));
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .auditTranslatorJoinApply(params), new ApiCallback<ApiResponse<AuditResult>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<AuditResult> response) {
                view.hideLoading();
                // The audit result comes back with the caller's status and list position so the
                // view can update that row.
                view.showAuditResult(response.result, status, position);
            }
        });
    }
}
