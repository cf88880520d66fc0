/*
 * Updates and loads user profile data for a ProfileView. updateUserInfo sends only the fields that
 * were given, updateNickAndAvatar is a shortcut onto it, and loadTargetUser fetches one user's
 * details as seen by another for display.
 */
package app.presenter.user;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.UserInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.callback.ProfileView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class UserInfoPresenter extends BasePresenter<ProfileView> {

    public UserInfoPresenter(ProfileView view) {
        super.init();
        super.attachView(view);
    }

    public final void updateUserInfo(int userId, String nick, String sex, String avatar, int region) {
        // Empty or null text fields and a region of 0 are left out of the request, so a call with
        // only nick set changes just the nickname. onStart here shows loading without calling
        // super.onStart.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        if (!TextUtils.isEmpty(nick)) {
            map.put("nick", nick);
        }
        if (!TextUtils.isEmpty(sex)) {
            map.put("sex", sex);
        }
        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        if (region != 0) {
            map.put("regionCode", String.valueOf(region));
        }
        subscribe(ApiClient.getInstance().create(TransApi.class).updateUserProfiles(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                view.showLoading();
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
            public void onSuccess(ApiResponse<Boolean> response) {
                view.onProfileUpdated();
            }
        });
    }

    public void updateNickAndAvatar(int userId, String nick, String avatar) {
        // Passing null for sex and 0 for region makes updateUserInfo omit both, so only nick and
        // avatar are sent, and each only when non-empty.
        updateUserInfo(userId, nick, null, avatar, 0);
    }

    public void loadTargetUser(int userId, int targetUserId) {
        // Loading is hidden in onFinish but never shown here, so a caller that wants a spinner
        // shows it before calling.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("targetUserId", String.valueOf(targetUserId));
        subscribe(ApiClient.getInstance().create(TransApi.class).getUserDetail(map), new ApiCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                view.showProfile(response.result);
            }
        });
    }
}
