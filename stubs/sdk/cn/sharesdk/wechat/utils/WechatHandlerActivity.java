// Stand-in for ShareSDK's WechatHandlerActivity (base of the app's WXEntryActivity): hooks for
// messages that WeChat sends to the app.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
