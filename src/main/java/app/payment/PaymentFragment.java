/*
 * Bottom dialog that shows an amount and, on confirm, starts a WeChat payment through its
 * presenter. Arguments stored by newInstance are read back in initView. The confirm click calls
 * purchaseSlp when billNo is empty and payBill otherwise, and the presenter answers with
 * showWechatPay, which builds a PayReq and hands it to WxPayManager. WxPayManager later calls
 * payResultCallback, which maps the result word to a code for showPayResult; only the success code
 * notifies payListener and dismisses. context, the argument fields and payListener are shared
 * state these steps expect to be set before a payment starts.
 */
package app.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import user.AppEnvironment;

import base.BaseDialog;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.calvolio.corelib.R;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.wechat.WePayRsp;

import data.model.DataStore;
import data.model.PayResponse;
import data.model.PayResultCallback;
import data.model.TransItem;
import data.model.WxPayManager;

import app.util.DecimalMath;
import app.util.LogUtils;
import app.util.UiUtils;

import com.google.gson.Gson;

/**
 * Payment Fragment
 */
public class PaymentFragment extends BaseDialog<PaymentPresenter> implements PaymentView {
    /**
     * Raw amount string from the "money" argument, set in initView and shown formatted in
     * moneyView.
     */
    public String money;
    public TextView moneyView;

    /**
     * Captured in initView; showWechatPay passes it to WxPayManager.getInstance, so it must be set
     * before a payment response arrives.
     */
    public Context context;

    /**
     * Static accessors that the confirm click listener uses to read the argument fields off the
     * enclosing instance.
     */
    public static String getAttachOrgId(PaymentFragment fragment) {
        return fragment.attachOrgId;
    }

    public static String getBillNo(PaymentFragment fragment) {
        return fragment.billNo;
    }

    public static String getSlpId(PaymentFragment fragment) {
        return fragment.slpId;
    }

    /**
     * Copied from the arguments in initView; a null or empty billNo makes the confirm click start
     * a new purchase instead of paying an existing bill.
     */
    public String attachOrgId;
    public String slpId;
    public String billNo;

    /**
     * Optional; called only when a payment result maps to code 2 (success).
     */
    public OnPaySuccessListener payListener;

    /**
     * Arguments go into a Bundle so initView can read them back; any of them may be null, and a
     * null billNo counts as empty there.
     */
    public static PaymentFragment newInstance(String money, String attachOrgId, String slpId, String billNo) {
        PaymentFragment dialog = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        bundle.putString("attachOrgId", attachOrgId);
        bundle.putString("slpId", slpId);
        bundle.putString("billNo", billNo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void showWechatPay(WePayRsp rsp) {
        // Debug-logs the whole response as JSON before it is used.
        LogUtils.logDebugWithTag("hdl", "xx=" + new Gson().toJson(rsp));
        // Copies the server-signed payload fields one to one into the WeChat SDK request.
        PayReq req = new PayReq();
        req.partnerId = rsp.signPayload.mchId;
        req.nonceStr = rsp.signPayload.nonceStr;
        req.appId = rsp.signPayload.appId;
        req.packageValue = rsp.signPayload.packageValue;
        req.sign = "MD5";
        req.timeStamp = rsp.signPayload.timeStamp;
        req.prepayId = rsp.signPayload.prepay_id;
        // Keeps the bill number in the DataStore singleton so it is still available after this
        // call returns.
        DataStore.getInstance().value = rsp.billNo;
        // The callback is registered before sending, so the result of this request reaches
        // payResultCallback.
        WxPayManager.getInstance(context).setCallback(payResultCallback);

        // The request is sent only when the WeChat app is installed and supports pay; otherwise
        // nothing is sent and only a log line is written.
        if (WxPayManager.isWxAppInstalled() && WxPayManager.isWxPaySupported()) {
            LogUtils.logDebugWithTag("wx sendReq==", WxPayManager.getInstance(context).getWxApi().sendReq(req));
        } else {
            LogUtils.logDebugWithTag("wx sendReq==", "微信版本过低");
        }
    }

    public void setPayListener(OnPaySuccessListener listener) {
        this.payListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.po_fragment_payment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View contentView) {
        // context and the argument fields are filled here, before any click can start a payment.
        context = getContext();
        moneyView = (TextView) contentView.findViewById(R.id.tv_money);
        money = getArguments().getString("money");
        attachOrgId = getArguments().getString("attachOrgId");
        slpId = getArguments().getString("slpId");
        billNo = getArguments().getString("billNo");

        // The top bar gets a rounded border here and, below, doubles as a close handle.
        contentView.findViewById(R.id.v_line_top).setBackground(UiUtils.createRoundedBorderDrawable("#A4A29E", "#A4A29E", 2.0F));
        // The amount is shown with a ￥ prefix after passing through DecimalMath.stripZeros.
        moneyView.setText("￥" + DecimalMath.stripZeros(money));

        contentView.findViewById(R.id.v_line_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_confirm_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: billNo null or "" calls purchaseSlp(slpId, attachOrgId) to open a new
                // order; billNo "B1" calls payBill("B1") to pay that bill. Both lead to
                // showWechatPay on success.
                if (TextUtils.isEmpty(getBillNo(PaymentFragment.this))) {
                    presenter.purchaseSlp(getSlpId(PaymentFragment.this), getAttachOrgId(PaymentFragment.this));
                } else {
                    presenter.payBill(getBillNo(PaymentFragment.this));
                }
            }
        });

        // WeChat pay is initialised each time the view is built; getActivity() must be non-null at
        // this point.
        initPay();
    }

    public final void initPay() {
        // Uses the application context; the returned string is only logged, as "xxx" when empty.
        String result = WxPayManager.initWechatPay(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID");
        LogUtils.logDebugWithTag("wx initPay", TextUtils.isEmpty(result) ? "xxx" : result);
    }

    @Override
    public PaymentPresenter createPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are reapplied on every resume, when the dialog window exists.
        setupWindow();
    }

    public final void setupWindow() {
        Dialog dialog = getDialog();
        // Before the dialog is shown, the dialog or its window can be null, and then nothing
        // changes.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent background and zero decor padding let the content reach the full
                // screen width.
                window.setBackgroundDrawable(new ColorDrawable(0));
                getDialog().setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams wlp = window.getAttributes();
                window.getDecorView().setPadding(0, 0, 0, 0);
                //dialog gravity
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wlp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(wlp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void showError(String message) {
        // Presenter errors reach the user as a toast.
        showToast(message);
    }

    @Override
    public void showSlpDetails(LngPageDetailsRsp details) {
    }

    /**
     * Called by WxPayManager after a WeChat payment; result is cast to TransItem without a check,
     * so it must be one. hideLoading runs first for every outcome.
     */
    public PayResultCallback payResultCallback = new PayResultCallback() {
        @Override
        public void onResult(PayResponse result) {
            hideLoading();
            TransItem transItem = (TransItem) result;
            String word = transItem.getWord();
            // Mapping to showPayResult codes: SUCCESS gives 2, CANCEL gives 1, FAIL gives 3;
            // UNKNOWN and any other word only log and leave the dialog open.
            if (word.equals("SUCCESS")) {
                final String strSuccess = getString(R.string.pay_success);

                showPayResult(2, strSuccess);
            } else if (word.equals("CANCEL")) {
                final String strCancle = getString(R.string.pay_cancel);

                showPayResult(1, strCancle);
            } else if (word.equals("FAIL")) {
                final String strFail = getString(R.string.pay_fail);

                showPayResult(3, strFail);
                LogUtils.logDebugWithTag("TAG", "支付失败, 原因: " + transItem.getFlag() + " # " + transItem.getMeaning() + " # " + transItem.getExtra());

                // Extra diagnostic log for one specific meaning and extra combination; it does not
                // change the outcome.
                if ("PAY_FACTOR_NOT_SET".equals(transItem.getMeaning()) && transItem.getExtra().startsWith("支付宝参数")) {
                    LogUtils.logDebugWithTag("TAG", "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解");
                }
                LogUtils.logDebugWithTag("TAG", strFail);

                // For these plugin meanings a second showPayResult(1, null) is posted; code 1 with
                // an empty message shows nothing, so the visible result stays the failure toast
                // from code 3.
                if (transItem.getMeaning().equals("FAIL_PLUGIN_NOT_INSTALLED")
                        || transItem.getMeaning().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                    showPayResult(1, null);
                }
            } else if (word.equals("UNKNOWN")) {
                LogUtils.logDebugWithTag("TAG", "订单状态未知");

            } else {
                LogUtils.logDebugWithTag("TAG", "invalid return");
            }

            // The suffix is only logged, whatever the word was.
            if (transItem.getSuffix() != null) {
                LogUtils.logDebugWithTag("TAG", "bill id retrieved : " + transItem.getSuffix());
            }
        }
    };

    // resultCode: 1 cancelled, 2 success, 3 failed
    public void showPayResult(final int resultCode, final String message) {
        // The toast, listener call and dismiss run inside a Runnable handed to
        // AppEnvironment.postMain, not directly in the caller.
        AppEnvironment.postMain(new Runnable() {
            @Override
            public void run() {
                // Codes 1 and 3 show a non-empty message and keep the dialog open; only code 2
                // also calls payListener if set and then dismisses. Example: showPayResult(2,
                // "ok") shows "ok", calls onPaySuccess, then dismiss.
                if (resultCode == 1) {    // 取消
                    if (!TextUtils.isEmpty(message)) showToast(message);
                } else {
                    if (!TextUtils.isEmpty(message)) showToast(message);
                    if (resultCode == 2) {
                        if (payListener != null) {
                            payListener.onPaySuccess();
                        }
                        dismiss();
                    }
                }
            }
        });
    }


    /**
     * Set through setPayListener to react to a successful payment before the dialog closes.
     */
    public interface OnPaySuccessListener {
        void onPaySuccess();
    }
}
