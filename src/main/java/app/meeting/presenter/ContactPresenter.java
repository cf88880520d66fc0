/*
 * Loads one page at a time of three contact lists for the signed-in user: organisation customers,
 * organisation participators and friends. Each method fills a request map with the page number pn,
 * a fixed ps of 20 and the user's ids, then calls the matching TransApi endpoint. The PagesInfo
 * result goes to the ContactView. Failures go to showErrorMessage and error codes to
 * showErrorCode. None of the three shows a loading indicator; they only hide it when finished.
 */
package app.meeting.presenter;

import api.TransApi;

import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.ContactView;

public class ContactPresenter extends BasePresenter<ContactView> {
    public ContactPresenter(ContactView view) {
        init();
        attachView(view);
    }

    public void loadCustomers(int pn) {
        // Values are Integer here, so userId and orgId from the user info go in as numbers and
        // status is fixed at 1; for pn = 2 the map is {pn=2, ps=20, userId, orgId, status=1}.
        Map<String, Integer> map = new HashMap<>();
        map.put("pn", pn);
        map.put("ps", 20);
        map.put("userId", AppEnvironment.getInstance().getUserInfo().userId);
        map.put("orgId", AppEnvironment.getInstance().getUserInfo().orgId);
        map.put("status", 1);
        request(ApiClient.getInstance().getService(TransApi.class).pageOrgCustomers(map), new ApiCallback<ApiResponse<PagesInfo<CustomerItem>>>() {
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
                // Codes pass through the base handler before reaching the view.
                super.onErrorCode(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<CustomerItem>> response) {
                view.showCustomers(response.result);
            }
        });
    }

    public void loadMembers(int pn) {
        // Same query map as loadCustomers, sent to pageOrgParticipators instead.
        Map<String, Integer> map = new HashMap<>();
        map.put("pn", pn);
        map.put("ps", 20);
        map.put("userId", AppEnvironment.getInstance().getUserInfo().userId);
        map.put("orgId", AppEnvironment.getInstance().getUserInfo().orgId);
        map.put("status", 1);
        request(ApiClient.getInstance().getService(TransApi.class).pageOrgParticipators(map), new ApiCallback<ApiResponse<PagesInfo<MemberItem>>>() {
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
                // Unlike the other two loaders, the base onErrorCode is not called here; only the
                // view receives the code.
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<MemberItem>> response) {
                view.showMembers(response.result);
            }
        });
    }

    public void loadFriends(int pn) {
        // The friends endpoint takes String values: pn and ps are converted to text, and no orgId
        // or status is sent.
        Map<String, String> map = new HashMap<>();
        map.put("pn", String.valueOf(pn));
        map.put("ps", "20");
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        request(ApiClient.getInstance().getService(TransApi.class).pageFriends(map), new ApiCallback<ApiResponse<PagesInfo<FriendInfo>>>() {
            @Override
            public void onStart() {
                // Only the base onStart runs; no loading indicator is shown from here.
                super.onStart();
            }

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
                super.onErrorCode(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<FriendInfo>> response) {
                view.showFriends(response.result);
            }
        });
    }
}
