package data.model;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the WeChat open-SDK api used for WeChat Pay and the callback that gets the pay result.
 */
public class WxPayManager {
    private static WxPayManager instance;

    private final IWXAPI wxApi;
    private PayResultCallback callback;

    private WxPayManager(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
    }

    public static synchronized WxPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayManager(context);
        }
        return instance;
    }

    /**
     * Registers appId with WeChat; the answer is a line for the log.
     */
    public static String initWechatPay(Context context, String appId) {
        return "registerApp " + appId + ": " + getInstance(context).wxApi.registerApp(appId);
    }

    public static boolean isWxAppInstalled() {
        return instance != null && instance.wxApi.isWXAppInstalled();
    }

    public static boolean isWxPaySupported() {
        return instance != null && instance.wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void setCallback(PayResultCallback callback) {
        this.callback = callback;
    }

    public PayResultCallback getCallback() {
        return callback;
    }
}
