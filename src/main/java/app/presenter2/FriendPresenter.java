/*
 * Sends friend-related requests for the current user: searching, sending a friend request,
 * approving or rejecting a request, paging through requests and friends, and unfollowing. Each
 * public method builds a string parameter map, gets a TransApi proxy from ApiClient and registers
 * the call with addSubscription together with an ApiCallback. That callback drives the attached
 * FriendListView: it shows loading on start, hides it on finish, shows the failure text, and
 * passes any error code to the view. On success the view gets the result, or the row position it
 * must update. The constructor must run init and attachView before any request, because every
 * callback writes to mView.
 */
package app.presenter2;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.friend.FriendApplyInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import app.view.FriendListView;

/**
 * 好友申请，同意，拒绝，添加好友，取消关注
 */
public class FriendPresenter extends BasePresenter<FriendListView> {

    /**
     * Read once in the constructor from AppEnvironment, so a later user change in the environment
     * does not reach this presenter; most requests send it as "userId".
     */
    public int currentUserId;

    public FriendPresenter(FriendListView view) {
        // init runs before attachView and before the user id is read, so mView and the
        // subscription support are set up before any method can fire a request.
        init();
        attachView(view);
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * Passes the typed name straight to getServiceLanguages and hands the returned Display list to
     * showDisplayOptions; failures go to showMessage rather than showError.
     */
    public void searchFriends(String name) {
        addSubscription(ApiClient.getInstance().create(TransApi.class).getServiceLanguages(name),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {

                    @Override
                    public void onStart() {
                        // super.onStart() is called first so the base callback's own start
                        // handling still runs before the loading indicator appears.
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                        mView.showDisplayOptions(response.result);
                    }
                });
    }

    /**
     * Sends a friend request from the logged-in user to userId; the message, headImg and remark
     * keys are sent only when non-empty, so blank optional fields are left out of the request
     * rather than sent as "".
     */
    public void addFriend(String userId, String headImg, String remark, String msg) {
        Map<String, String> params = new HashMap<>();
        // Uses AppEnvironment's string user id rather than currentUserId, so this request reflects
        // the environment's user at call time.
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        params.put("followerId", userId + "");
        if (!TextUtils.isEmpty(msg)) {
            params.put("message", msg);
        }
        if (!TextUtils.isEmpty(headImg)) {
            // The headImg argument is sent under the "language" key.
            params.put("language", headImg);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        addSubscription(ApiClient.getInstance().create(TransApi.class).applyFriend(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showError(msg);
                    }

                    @Override
                    public void onErrorCode(int code) {
                        // super.onErrorCode runs before the view handles the code, keeping the
                        // base callback's own code handling.
                        super.onErrorCode(code);
                        mView.handleErrorCode(code);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The response body is not read; any success counts as a sent request.
                        mView.onAddFriendSuccess();
                    }
                });
    }

    /**
     * Approves or rejects friend request applyId by sending status as "applyStatus"; pos is only
     * carried through to the success callback so the view knows which row to update.
     */
    public void handleFriendApply(int applyId, int status, int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", currentUserId + "");
        params.put("id", applyId + "");
        params.put("applyStatus", status + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).applyFriendAudit(params),
                new ApiCallback<ApiResponse<Boolean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showError(msg);
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        mView.handleErrorCode(code);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> response) {
                        // The Boolean result is ignored; the view receives the row position and
                        // the status that was sent.
                        mView.updateApplyCount(pos, status);
                    }
                });
    }

    /**
     * Loads one page of incoming friend requests; isShowMsg switches off every visible effect of
     * loading and failure, which lets it run as a silent background refresh while success still
     * reaches the view.
     */
    public void loadFriendApplies(int page, int pageSize, boolean isShowMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(page));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", currentUserId + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageFriendApplies(params),
                new ApiCallback<ApiResponse<PagesInfo<FriendApplyInfo>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isShowMsg) {
                            mView.showLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (isShowMsg) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isShowMsg) {
                            mView.showError(msg);
                        }
                    }

                    @Override
                    public void onErrorCode(int code) {
                        // When isShowMsg is false, the error code is dropped without calling super
                        // either, so the base callback never sees it.
                        if (isShowMsg) {
                            super.onErrorCode(code);
                            mView.handleErrorCode(code);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<FriendApplyInfo>> response) {
                        mView.showFriendApplies(response.result);
                    }
                });
    }

    /**
     * Removes followerId from the current user's friends; pos and followerId are kept only so the
     * success callback can tell the view which entry to drop.
     */
    public void unfollowFriend(int followerId, int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", currentUserId + "");
        params.put("followerId", followerId + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).deleteFriend(params),
                new ApiCallback<ApiResponse<Boolean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showError(msg);
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        mView.handleErrorCode(code);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> response) {
                        // As in handleFriendApply, the returned Boolean is not checked before the
                        // view is updated.
                        mView.updateFriendCount(pos, followerId);
                    }
                });

    }

    /**
     * Pages through friends; targetId chooses whose list, with the current user's own list as the
     * default.
     */
    public void loadFriends(int page, int pageSize, int targetId) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(page));
        params.put("ps", String.valueOf(pageSize));
        params.put("userId", currentUserId + "");
        // followerId is added only for a positive id that differs from the current user. With
        // currentUserId 7, a targetId of 12 sends followerId=12, while 7 or 0 omits it and asks
        // for the user's own friends.
        if (targetId > 0 && currentUserId != targetId) {
            params.put("followerId", targetId + "");
        }
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageFriends(params),
                new ApiCallback<ApiResponse<PagesInfo<FriendInfo>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showError(msg);
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        mView.handleErrorCode(code);
                    }

                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<FriendInfo>> response) {
                        // The whole PagesInfo page is passed on; any page merging is left to the
                        // view.
                        mView.showFriends(response.result);
                    }
                });

    }

}
