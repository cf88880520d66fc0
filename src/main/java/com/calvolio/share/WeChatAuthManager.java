/*
 * Drives WeChat login through ShareSDK and reports the result through one shared callback. init
 * hands the Application to MobSDK. login stores the callback and submits the privacy-policy grant.
 * Once the grant succeeds, it checks the installed WeChat client and calls authorize. authorize
 * attaches a listener and then starts the user lookup. On completion, the listener parses the
 * platform's stored data with Gson into the profile fields and passes them to the callback. The
 * single instance holds the Application, the callback and the last profile, so init must run
 * before login, because the toasts read mApplication.
 */
package com.calvolio.share;

import com.calvolio.transOn.R;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.calvolio.corelib.entity.wechat.WeChatInfo;

import java.util.HashMap;

import app.util.LogUtils;

import com.google.gson.Gson;
public class WeChatAuthManager {

    public static final String TAG       = "c";
    public static WeChatAuthManager mInstance;

    public Platform     platform;
    public AuthCallback mCallback;
    /**
     * The profile fields are written only when authorize completes and a parsed result is
     * non-null, so a failed parse leaves the values from an earlier login, or null.
     */
    public String mOpenId;
    public String mAvaterShare;
    public String mOpenNickName;
    public String mPlatformName;
    public String mUnionId;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares its callback and profile fields.
     */
    public static WeChatAuthManager getInstance() {
        if (mInstance == null) {
            mInstance = new WeChatAuthManager();
        }
        return mInstance;
    }

    public Application mApplication;

    public void init(Application application) {
        this.mApplication = application;
        MobSDK.init(mApplication);
    }

    /**
     * Only the type "wechat" leads anywhere: for any other value the grant completes and the
     * callback is never called.
     */
    public void login(final String type, AuthCallback callback) {
        setCallback(callback);

        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                if (TextUtils.equals("wechat", type)) {
                    mPlatformName = "wechat";
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    // When the WeChat client is missing or too old, a toast is shown and the
                    // callback gets no onError or onCancel.
                    if (!platform.isClientValid()) {
                        Toast.makeText(mApplication, mApplication.getString(R.string.wechat_ver_low), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    authorize(platform, false);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed policy submission shows a toast and reports an error to the callback.
                Toast.makeText(mApplication, "TransOn MobSDK Policy", Toast.LENGTH_SHORT).show();
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });

    }

    public final void setCallback(AuthCallback callback) {
        this.mCallback = callback;
    }

    public final void authorize(Platform platform, boolean isSSO) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String json = "";
                try {
                    // The platform's stored account data is exported as JSON and mapped onto
                    // WeChatInfo to read the open id, nickname, icon and union id.
                    json = platform.getDb().exportData();
                    WeChatInfo weChatInfo = new Gson().fromJson(json, WeChatInfo.class);

                    if (weChatInfo != null) {
                        mOpenId = weChatInfo.getOpenid();
                        mOpenNickName = weChatInfo.getNickname();
                        mAvaterShare = weChatInfo.getIcon();
                        mUnionId = weChatInfo.getUnionid();
                    }
                } catch (Exception e) {
                    LogUtils.logDebugWithTag(TAG, "onComplete:" + e.getMessage());
                } finally {
                    LogUtils.logErrorWithTag(TAG, "onComplete--mOpenId--" + mOpenId
                            + "--mOpenNickName--" + mOpenNickName
                            + "--mAvaterShare--" + mAvaterShare
                            + "--mUnionId--" + mUnionId);
                    if (mCallback != null) {
                        mCallback.onSuccess(mOpenId, mOpenNickName, mAvaterShare, mUnionId, mPlatformName);
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.logDebugWithTag(TAG, "onError，i=" + i + ",throwable=" + throwable);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.logErrorWithTag(TAG, "onCancel");
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });

        // The listener is set before showUser(null) starts authorization, since the outcome
        // arrives only through that listener.
        platform.SSOSetting(isSSO);
        platform.showUser(null);
        platform.removeAccount(true);
    }

    /**
     * Exactly one method is called per finished authorization; onSuccess receives the open id,
     * nickname, avatar URL, union id and platform name in that order.
     */
    public interface AuthCallback {
        void onSuccess(String openId, String nickName, String avatarUrl, String unionId, String platform);

        void onError();

        void onCancel();
    }
}
