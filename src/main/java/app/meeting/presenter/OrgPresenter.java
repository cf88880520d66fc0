/*
 * Serves the meeting-list screen. It pages through meetings the given user has joined, with
 * optional text and founder filters, and loads an organisation's detail. Both results go to the
 * BMListView. The list request only hides loading, while the detail request also shows it on
 * start.
 */
package app.meeting.presenter;

import api.TransApi;

import android.text.TextUtils;

import com.calvolio.corelib.entity.businessMeeting.MeetingListRsp;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.BMListView;

public class OrgPresenter extends BasePresenter<BMListView> {

    public OrgPresenter(BMListView view) {
        init();
        attachView(view);
    }

    /**
     * userId fills both userId and targetUserId. pn and ps come from the caller and are sent as
     * strings, so pn = 1 and ps = 10 give "1" and "10".
     */
    public void searchMeetings(int pn, int ps, int userId, String q, String founderId) {
        Map<String, String> map = new HashMap<>();
        map.put("pn", String.valueOf(pn));
        map.put("ps", String.valueOf(ps));
        map.put("userId", String.valueOf(userId));
        map.put("targetUserId", String.valueOf(userId));
        // Null or empty filters are left out instead of being sent as empty strings; founderId
        // travels under the key founder.
        if (!TextUtils.isEmpty(q)) {
            map.put("q", q);
        }
        if (!TextUtils.isEmpty(founderId)) {
            map.put("founder", founderId);
        }
        request(ApiClient.getInstance().getService(TransApi.class).pageJoinedMeetings(map), new ApiCallback<ApiResponse<PagesInfo<MeetingListRsp>>>() {
            @Override
            public void onFail(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onErrorCode(int code) {
                // Codes reach the base handler and then the view.
                super.onErrorCode(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<MeetingListRsp>> response) {
                view.showMeetings(response.result);
            }
        });
    }

    public void loadOrgDetail(String orgId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("orgId", orgId);
        request(ApiClient.getInstance().getService(TransApi.class).getOrgDetail(map), new ApiCallback<ApiResponse<OrgDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<OrgDetail> response) {
                // hideLoading also runs from onFinish, so on success the view is hidden twice.
                view.hideLoading();
                view.showOrgDetail(response.result);
            }
        });
    }

}
