/*
 * Loads four things for the attached TransFilterView: the current user's customer info, a
 * meeting's detail, a duration report for an order, and pages of search items for an order. Each
 * method builds a parameter map and hands the service call and a callback to request. The callback
 * then drives the view's loading, error and result methods. The current user comes from the
 * AppEnvironment singleton. It is sent as the account id string in most maps and as the numeric
 * user id for the meeting detail.
 */
package app.meeting.presenter;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import contract.TransFilterView;

public class UserInfoPresenter extends BasePresenter<TransFilterView> {

    public UserInfoPresenter(TransFilterView view) {
        initComponent();
        attachView(view);
    }

    /**
     * Only the current account id is sent, and the result goes to showUserInfo unchanged.
     */
    public void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        request(ApiClient.getInstance().createService(TransApi.class).getUserCustomer(params),
                new ApiCallback<ApiResponse<UserSimpleInfo>>() {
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
                    public void onSuccess(ApiResponse<UserSimpleInfo> model) {
                        view.showUserInfo(model.result);
                    }
                });
    }

    /**
     * Same request as the other meeting-detail loads, with userId and targetUserId both the
     * current user. Here, though, failures go to showErrorMessage with the message, and no
     * onErrorCode override is present.
     */
    public void loadMeetingInfo(int meetingId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserInfo().userId);
        params.put("targetUserId", AppEnvironment.getInstance().getUserInfo().userId);
        params.put("meetingId", meetingId);
        request(ApiClient.getInstance().createService(TransApi.class).getMeetingDetail(params),
                new ApiCallback<ApiResponse<MeetingDetail>>() {
                    @Override
                    public void onStart() {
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
                    public void onSuccess(ApiResponse<MeetingDetail> model) {
                        view.showMeetingInfo(model.result);
                    }
                });
    }

    /**
     * Sends orderNo with the account id to prepareSettlementForCancelOrder and passes the
     * DurationReportRsp result to showDurationReport.
     */
    public void loadDurationReport(String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        params.put("orderNo", orderNo);
        request(ApiClient.getInstance().createService(TransApi.class).prepareSettlementForCancelOrder(params),
                new ApiCallback<ApiResponse<DurationReportRsp>>() {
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
                    public void onSuccess(ApiResponse<DurationReportRsp> model) {
                        view.showDurationReport(model.result);
                    }
                });
    }

    /**
     * Only the page number is sent, with no ps key, so pn=1 sends "1" alongside orderNo and the
     * account id.
     */
    public void loadSearchPages(int pn, String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        params.put("orderNo", orderNo);
        params.put("pn", String.valueOf(pn));
        request(ApiClient.getInstance().createService(TransApi.class).filterMeetingSp(params),
                new ApiCallback<ApiResponse<PagesInfo<SearchItem>>>() {
                    // As in other paged loads, start shows no loading indicator while finish still
                    // calls hideLoading. Message failures go to showPageError, and codes pass
                    // through the base handling before showErrorCode.
                    @Override
                    public void onStart() {
                        super.onStart();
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
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        view.showErrorCode(code);
                    }

                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<SearchItem>> model) {
                        view.showSearchPages(model.result);
                    }
                });
    }
}
