/*
 * Offers a register button and runs a third-party account login through ShareSDK, reporting the
 * results to a LoginListener. The button only notifies the listener. A login starts only when
 * submitPolicyAndLogin is called: once the policy result is accepted, it fetches the Wechat
 * platform and, if the client is usable, calls authorizeAccount. That method installs callbacks
 * and requests the user's info. On completion, the platform's exported data is parsed into the id,
 * nickname, avatar and union id fields and handed to onLoginSuccess. Each platform callback checks
 * isActive first, and onDestroyView removes the stored account.
 */
package com.calvolio.share;

import com.calvolio.transOn.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import base.BaseFragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.calvolio.corelib.entity.wechat.WeChatInfo;

import java.util.HashMap;

import app.util.LogUtils;

import com.google.gson.Gson;
public class WechatLoginFragment extends BaseFragment {

    public static final String TAG = WechatLoginFragment.class.getSimpleName();

    /**
     * Set to "wechat" only after the policy grant succeeds, and passed along with a successful
     * login.
     */
    public String platformName;
    public ImageView wechatButton;
    /**
     * The four user fields are never cleared, so a completion whose parse fails reports the
     * previous values, or null on the first attempt.
     */
    public String openId;
    public String nickname;
    public String avatar;
    public String unionId;

    /**
     * Kept so that onDestroyView can remove the account it authorized.
     */
    public Platform platform;

    public LoginListener listener;

    /**
     * 回调接口
     */

    public interface LoginListener {
        void onRegisterClick();

        void onLoginSuccess(String openId, String openNickName, String AvaterShare, String unionId, String platFormName);

        void onCancel();

        void onError();
    }

    /**
     * @param from 跳转入口标记
     */
    public static WechatLoginFragment newInstance(@Nullable String from) {
        Bundle args = new Bundle();
        args.putString("arg_from", from);
        WechatLoginFragment fragment = new WechatLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.po_fragment_third_login;
    }

    @Override
    public void initViews(View view) {
        wechatButton = view.findViewById(R.id.register_wechat);

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRegisterClick();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    public void submitPolicyAndLogin() {

        // The privacy grant is submitted as true before any platform call. On failure the
        // listener gets onError.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {


            @Override
            public void onComplete(Void aVoid) {
                platformName = "wechat";
                platform = ShareSDK.getPlatform(Wechat.NAME);
                // When the client is not usable the user only sees a toast; no listener method is
                // called.
                if (platform.isClientValid()) {
                    authorizeAccount(platform, false);
                } else {
                    showToast(getString(R.string.wechat_ver_low));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                //通知错误
                if (!isActive()) {
                    return;
                }
                LogUtils.logDebugWithTag(TAG, "submitPolicyGrantResult onFailure:" + throwable);
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * 授权操作
     */

    public final void authorizeAccount(final Platform platform, boolean silent) {
        // Installed before showUser so the result of this request reaches these callbacks; it
        // replaces any listener set on this Platform earlier.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.logErrorWithTag(TAG, "onComplete");
                if (!isActive()) {
                    return;
                }
                try {
                    // exportData gives a JSON string that Gson maps onto WeChatInfo; a null result
                    // leaves the fields unchanged, and a parse error is caught and logged.
                    PlatformDb db = platform.getDb();
                    String userStrInfo = db.exportData();
                    Gson jsonParser = new Gson();
                    WeChatInfo weChatInfo = jsonParser.fromJson(userStrInfo, WeChatInfo.class);
                    if (weChatInfo != null) {
                        openId = weChatInfo.getOpenid();
                        nickname = weChatInfo.getNickname();
                        avatar = weChatInfo.getIcon();
                        unionId = weChatInfo.getUnionid();
                    }
                } catch (Exception e) {
                    LogUtils.logDebugWithTag(TAG, "onComplete:" + e.getMessage());
                } finally {
                    LogUtils.logErrorWithTag(TAG, "onComplete" + "--mOpenId--" + openId + "--mOpenNickName--" + nickname + "--mAvaterShare--" + avatar + "--mUnionId--" + unionId);
                    if (listener != null) {
                        listener.onLoginSuccess(openId, nickname, avatar, unionId, platformName);
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (!isActive()) {
                    return;
                }
                LogUtils.logDebugWithTag(TAG, "onError，i=" + i + ",throwable=" + throwable);
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.logErrorWithTag(TAG, "onCancel");
                if (!isActive()) {
                    return;
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // silent is handed to SSOSetting, and submitPolicyAndLogin passes false; showUser(null)
        // then requests the current user's info, whose outcome arrives through the callbacks
        // above.
        platform.SSOSetting(silent);
        platform.showUser(null);
        platform.removeAccount(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Returns true if the fragment has an activity that is not finishing and is added.
     *
     * @return true if the fragment is valid
     */
    public final boolean isActive() {
        // getActivity is checked for null first, so isFinishing is never called on null; a
        // detached fragment yields false.
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        super.onDestroy();
        // The flag is switched on just before it is read, so the account is removed whenever a
        // platform was fetched.
        ShareSDK.removeCookieOnAuthorize(true);
        if (platform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
            platform.removeAccount(true);
        }
    }

    /**
     * Callbacks read this field when they fire, so a listener set after the login has started
     * still gets the result.
     */
    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }
}
