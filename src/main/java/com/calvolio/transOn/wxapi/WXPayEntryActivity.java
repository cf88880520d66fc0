package com.calvolio.transOn.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.LogUtils;
import data.model.DataStore;
import data.model.PayResultCallback;
import data.model.TransItem;
import data.model.WxPayManager;

/**
 * The screen WeChat opens with the result of a WeChat Pay request (PaymentFragment.showWechatPay): the
 * result goes to the callback that PaymentFragment stored in WxPayManager, and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // handleIntent returns false for intents that are not WeChat callbacks, so finishing
            // avoids leaving an empty screen open.
            if (!WxPayManager.getInstance(this).getWxApi().handleIntent(getIntent(), this)) {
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
        LogUtils.logValue("wx pay BaseResp=" + baseResp.errCode);
        PayResultCallback callback = WxPayManager.getInstance(this).getCallback();
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && callback != null) {
            // 0 paid, -2 cancelled by the user, anything else failed; the suffix is the bill being paid.
            String word = baseResp.errCode == BaseResp.ErrCode.ERR_OK ? "SUCCESS"
                    : baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "CANCEL" : "FAIL";
            callback.onResult(new TransItem(word, baseResp.errCode, String.valueOf(baseResp.errStr),
                    ((PayResp) baseResp).extData, DataStore.getInstance().value));
        }
        finish();
    }
}
