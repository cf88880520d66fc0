/*
 * Manages visitor records for an organisation through a VisitorView: it uploads a cover image,
 * saves a visitor's details and pages through visitors. uploadCover works outside TransApi: it
 * shows loading at once, resolves the local file through FileUtils, uploads it with CommonUtils
 * and, on success, passes the returned URL to showVisitantMessage without hiding loading.
 * saveVisitant and loadVisitants build forms in which optional text fields are left out when empty
 * and -1 marks an absent id or status.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import api.TransApi;
import app.ui.view.VisitorView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import app.util.CommonUtils;
import app.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VisitantPresenter extends BasePresenter<VisitorView> {

    public VisitantPresenter(VisitorView view) {
        init();
        attachView(view);
    }

    public void uploadCover(String cover) {
        view.showLoading();
        // A null or missing file ends the attempt at once: loading is hidden and the operate_fail
        // text is shown, with no upload.
        File compress = FileUtils.getExistingFile(cover);
        if (compress != null && compress.exists()) {
            // The upload name is the current time in milliseconds plus "_cover", so two uploads in
            // the same millisecond get the same name.
            CommonUtils.uploadFile(compress, System.currentTimeMillis() + "_cover", new CommonUtils.ResultCallback() {
                @Override
                public void onSuccess(String aliyunUrl) {
                    // A null or empty URL counts as failure, hiding loading and showing
                    // operate_fail; with a real URL, loading is not hidden here.
                    if (!TextUtils.isEmpty(aliyunUrl)) {
                        view.showVisitantMessage(aliyunUrl);
                    } else {
                        view.hideLoading();
                        // The failure text is read from the view's Context through getView, so a
                        // view must be attached when this callback runs.
                        view.showError(getView().getContext().getString(R.string.operate_fail));
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    // Error code 250 also calls onCoverUploadError. The usual hide-and-show-error
                    // steps still follow.
                    if (error == 250) {
                        view.onCoverUploadError();
                    }
                    view.hideLoading();
                    view.showError(msg);
                }
            });
        } else {
            view.hideLoading();
            view.showError(getView().getContext().getString(R.string.operate_fail));
        }
    }

    public void saveVisitant(int businessId, int projectId, String nickName, String photoPASS,
                             String phoneNumber, String email, String position, String companyName, String remake, int agendaId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(businessId));
        params.put("orgId", String.valueOf(projectId));
        // trueName is put in every time, even when nickName is null or empty; each later text
        // field is optional and left out when empty.
        params.put("trueName", nickName);
        if (!TextUtils.isEmpty(photoPASS)) {
            params.put("avatar", photoPASS);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            params.put("mobileNo", String.valueOf(phoneNumber));
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(position)) {
            params.put("rankTitle", position);
        }
        if (!TextUtils.isEmpty(companyName)) {
            params.put("orgTitle", companyName);
        }
        if (!TextUtils.isEmpty(remake)) {
            params.put("remark", remake);
        }
        // -1 means no visitor id, so visitantId is left out; any other value, 0 included, is sent,
        // e.g. 15 becomes visitantId "15".
        if (agendaId != -1) {
            params.put("visitantId", String.valueOf(agendaId));
        }
        addSubscription(ApiClient.getInstance().create(TransApi.class).saveVisitant(params),
                new ApiCallback<ApiResponse<VisitantDetail>>() {
                    @Override
                    public void onSuccess(ApiResponse<VisitantDetail> model) {
                        // hideLoading runs before showVisitantDetail and again in onFinish.
                        view.hideLoading();
                        view.showVisitantDetail(model.result);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }
                });
    }

    public void loadVisitants(int nextPage, int pageSize, int businessId, int projectId, String qc, int enabled) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(nextPage));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", String.valueOf(businessId));
        params.put("orgId", String.valueOf(projectId));
        if (!TextUtils.isEmpty(qc)) {
            params.put("q", qc);
        }
        // -1 means no status filter, so the status key is left out; q is likewise left out when
        // null or empty.
        if (enabled != -1) {
            params.put("status", String.valueOf(enabled));
        }

        // There is no onStart override, so no loading indicator is shown first; failures use the
        // page-level error methods, with the base onErrorCode running before showPageErrorCode.
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageVisitants(params),
                new ApiCallback<ApiResponse<PagesInfo<VisitantDetail>>>() {
                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<VisitantDetail>> model) {
                        PagesInfo<VisitantDetail> result = model.result;
                        view.showVisitantPage(result);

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
