/*
 * Fetches one page of inner translators and submits a meeting substitution order, then routes the
 * results to the attached TransUserNeiView. Each method builds a string-keyed parameter map and
 * passes the service call and a callback to request. The callback then drives the view's loading,
 * error and result methods. loadInnerTranslators filters by language and by the current user's
 * organization. submitSubstitutionRequest copies the fields of a BMSubReq into form parameters.
 * Both methods read the current user from the AppEnvironment singleton.
 */
package app.meeting.presenter;

import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.my.BMSubReq;
import com.calvolio.corelib.entity.org.InnerTransPators;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import contract.TransUserNeiView;

public class InnerTransPresenter extends BasePresenter<TransUserNeiView> {

    /**
     * initComponent runs before attachView, and both request methods call methods on view from
     * their callbacks.
     */
    public InnerTransPresenter(TransUserNeiView view) {
        initComponent();
        attachView(view);
    }

    /**
     * pn is the page number, sent as text, and ps is fixed at 20, so pn=2 asks for the second page
     * of 20 rows; langs goes unchanged into spLanguages.
     */
    public void loadInnerTranslators(int pn, String langs) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(pn));
        params.put("ps", "20");
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        //用户所属机构编号
        params.put("orgId", AppEnvironment.getInstance().getUserInfo().orgId + "");
        params.put("spLanguages", langs);
        request(ApiClient.getInstance().createService(TransApi.class).pageInnerTransParticipators(params),
                new ApiCallback<ApiResponse<PagesInfo<InnerTransPators>>>() {
                    // Only super.onStart runs here, so this paged load shows no loading indicator,
                    // yet onFinish still calls hideLoading.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // Failures that carry a message go to showPageError. Numeric codes are first
                    // passed to the base callback's handling and then to showErrorCode.
                    @Override
                    public void onError(String msg) {
                        view.showPageError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        view.showErrorCode(code);
                    }

                    // Only model.result, the page object, reaches the view.
                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<InnerTransPators>> model) {
                        view.showInnerTranslators(model.result);
                    }
                });
    }

    public void submitSubstitutionRequest(BMSubReq bmSubReq) {
        // Each BMSubReq field is copied as-is. meetingId becomes text by string concatenation, and
        // userId comes from the stored user info, not from the request object.
        Map<String, String> params = new HashMap<>();
        //当前用户账号ID
        params.put("userId", AppEnvironment.getInstance().getUserInfo().userId + "");
        //会议ID
        params.put("meetingId", bmSubReq.meetingId + "");
        //会议语言-源
        params.put("originalLanguage", bmSubReq.originalLanguage);
        //会议语言-目标
        params.put("spLanguage", bmSubReq.spLanguage);
        //SP指定类型
        params.put("spInner", bmSubReq.spInner);
        //内部组编号
        params.put("groupId", bmSubReq.groupId);
        //时区
        params.put("timeZone", bmSubReq.timeZone);
        //安排开启时间
        params.put("openingStart", bmSubReq.openingStart);
        //安排私信/接单截止时间
        params.put("openingDeadline", bmSubReq.openingDeadline);
        //指定SP时SP的用户编号
        params.put("spUser", bmSubReq.spUser);
        request(ApiClient.getInstance().createService(TransApi.class).placeMeetingAppointmentOrder(params),
                new ApiCallback<ApiResponse<CallingResult>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showErrorMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<CallingResult> model) {
                        view.showSubmitResult(model.result);
                    }
                });
    }
}
