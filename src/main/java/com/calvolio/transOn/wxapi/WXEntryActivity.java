/*
 * WeChat entry activity that receives callbacks from WeChat. onCreate builds an IWXAPI client and
 * hands it the launching intent, and the client dispatches requests to onReq and responses to
 * onResp, which only log. The two ShareSDK hooks handle messages sent from WeChat: one toasts the
 * extra info of app-extend messages, the other opens the app's own launch screen.
 */
package com.calvolio.transOn.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.LogUtils;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns off app signature checking.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // handleIntent returns false when the intent is not a WeChat callback, so the activity
            // closes.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.logDebugWithTag("wx log", "baseReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logValue("wx BaseResp=");
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extend objects carry extInfo, so other media types and null messages are
        // ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        PackageManager packageManager = getPackageManager();
        // The launch intent targets this app's own package.
        Intent it = packageManager.getLaunchIntentForPackage(getPackageName());
        startActivity(it);
    }
}
