/*
 * Drives the wallet screen: it loads the balance summary, manages withdrawal account settings,
 * sends verification codes, lists withdrawal history by month and submits withdrawal requests, all
 * through TransApi, with results sent to an attached WalletView. Every method builds a parameter
 * map and hands the request plus an anonymous ApiCallback to addSubscription; most callbacks show
 * loading at start, hide it at finish and route failures to showError. Some calls take the user id
 * from the field set in the constructor and others read it fresh from AppEnvironment, so the two
 * can differ if the signed-in user changes. History months must be in the yyyy-MM form that
 * getDaysInMonth parses.
 */
package app.presenter2;

import android.text.TextUtils;

import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.wallet.WalletRsp;
import com.calvolio.corelib.entity.wallet.WalletWithdrawPages;
import com.calvolio.corelib.entity.wallet.WithdrawConfigRsp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import app.view.WalletView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

/**
 * 钱包 presenter
 */

public class WalletPresenter extends BasePresenter<WalletView> {

    //用户ID
    public int userId;

    public WalletPresenter(WalletView view) {
        init();
        attachView(view);
        // Captured once; applyWithdraw and loadWithdrawRecords use this field.
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * 获取钱包摘要
     */
    public void loadWallet() {
        Map<String, String> map = new HashMap<>();
        //用户ID
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        // The local userId read just above shadows the field, so the summary follows whoever is
        // signed in now; the id is sent as both caller and target.
        map.put("userId", userId + "");
        //目标用户ID
        map.put("targetUserId", userId + "");
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .getWalletSummary(map), new ApiCallback<ApiResponse<WalletRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<WalletRsp> response) {
                view.showWallet(response.result);
            }
        });
    }

    /**
     * 删除用户提现配置
     */
    public void removeWithdrawConfig(String configId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        // configId is passed as given; success only calls onWithdrawConfigRemoved, and the list is
        // not reloaded here.
        params.put("configId", configId);
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .removeWithdrawConfig(params), new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                view.onWithdrawConfigRemoved();
            }
        });
    }

    /**
     * 维护用户提现配置
     */
    public void submitWithdraw(String account, String realname, String phone, String authCode) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        // The channel is fixed, so every configuration saved here uses that channel; authCode is
        // sent under "captcha" and phone under "mobile".
        params.put("channel", "alipay");
        params.put("account", account);
        params.put("realName", realname);
        params.put("mobile", phone);
        params.put("captcha", authCode);
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .saveWithdrawConfig(params), new ApiCallback<ApiResponse<WithdrawConfigRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<WithdrawConfigRsp> response) {
                // The saved configuration returned by the server is handed to the view.
                view.showWithdrawConfig(response.result);
            }
        });
    }

    /**
     * 获取用户提现配置
     */
    public void loadWithdrawConfigs() {
        Map<String, String> params = new HashMap<>();
        // The user id is read fresh from AppEnvironment, as the remove and save config calls do.
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .getWithdrawConfigs(params), new ApiCallback<ApiResponse<List<WithdrawConfigRsp>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<WithdrawConfigRsp>> response) {
                view.showWithdrawConfigs(response.result);
            }
        });
    }

    /**
     * 获取提现历史
     */
    public void loadWithdrawRecords(int pn, String month) {
        // Page size is fixed at 20.
        Map<String, String> map = new HashMap<>();
        //页码
        map.put("pn", String.valueOf(pn));
        //每页条数
        map.put("ps", String.valueOf(20));
        map.put("userId", userId + "");
        map.put("targetUserId", userId + "");
        // The month is turned into a whole-month date range: getDaysInMonth supplies the last day,
        // so for a February in a leap year the range runs from month + "-01" to month + "-29". The
        // end day is always at least 28, so it never needs zero padding.
        int daysInMonth = getDaysInMonth(month);
        map.put("rangeDateStart", month + "-01");
        map.put("rangeDateEnd", month + "-" + daysInMonth);
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .pageWalletWithdrawApplies(map), new ApiCallback<ApiResponse<PagesInfo<WalletWithdrawPages>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<WalletWithdrawPages>> response) {
                view.showWithdrawRecords(response.result);
            }
        });
    }

    /**
     * Parses a yyyy-MM string and returns the number of days in that month from
     * Calendar.getActualMaximum, which handles leap years: a 30-day month gives 30, and February
     * gives 28 or 29.
     */
    public final int getDaysInMonth(String month) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sf.parse(month);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 申请提现
     */
    public void applyWithdraw(String configId, String amount) {
        Map<String, String> map = new HashMap<>();
        // Uses the constructor-time userId; amount is forwarded as the caller's string without
        // being parsed.
        map.put("userId", userId + "");
        //提现配置ID
        map.put("configId", configId + "");
        //提现金额
        map.put("amount", amount + "");
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .requestWalletWithdraw(map), new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                view.onWithdrawApplied();
            }
        });
    }

    public void verifyCaptcha(String target, String tpl, String sign, String tm, String captchaVerification) {
        // Loading is shown before the map is built and again in onStart, so the indicator appears
        // even before the request is subscribed.
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        // Each of target, tpl, sign and tm is sent only when non-empty; captchaVerification is
        // always put, even when null.
        if (!TextUtils.isEmpty(target)) {
            map.put("target", target);
        }
        if (!TextUtils.isEmpty(tpl)) {
            map.put("tpl", tpl);
        }
        if (!TextUtils.isEmpty(sign)) {
            map.put("sign", sign);
        }
        if (!TextUtils.isEmpty(tm)) {
            map.put("tm", tm);
        }
        map.put("captchaVerification", captchaVerification);
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .sendVerifyCode(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                // Loading is hidden here before onCodeSent runs, separately from the onFinish
                // hook.
                view.hideLoading();
                view.onCodeSent();
            }
        });
    }

    /**
     * 获取客户端配置信息
     */
    public void loadConfigItems(String alipay, String minimum_future) {
        // With no onStart override, this request shows no loading of its own; because onFinish is
        // empty, the failure path hides any existing loading state directly.
        addSubscription(ApiClient.getInstance().create(TransApi.class).getClientConfigs(), new ApiCallback<ApiResponse<List<ConfigItem>>>() {
            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                view.showError(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ApiResponse<List<ConfigItem>> response) {
                // alipay and minimum_future are never sent to the server; they are only passed
                // back to the view alongside the config list.
                view.showConfigItems(response.result, alipay, minimum_future);
            }
        });
    }
}
