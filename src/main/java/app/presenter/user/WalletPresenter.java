/*
 * Loads wallet data and recent applications for a WalletView. Both requests show loading in
 * onStart, hide it in onFinish and report errors through showError. The userId field is read once
 * at construction and used only by loadSpApply.
 */
package app.presenter.user;

import com.calvolio.corelib.entity.my.SpApplyResult;
import com.calvolio.corelib.entity.wallet.WalletRsp;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.ui.callback.WalletView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

public class WalletPresenter extends BasePresenter<WalletView> {

    public int userId;

    public WalletPresenter(WalletView view) {
        super.init();
        super.attachView(view);
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    public void loadWallet() {
        Map<String, String> map = new HashMap<>();
        // Reads the user id from the environment again instead of using the field, and sends it as
        // both userId and targetUserId, so the wallet follows the user current at call time.
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        map.put("userId", "" + userId);
        map.put("targetUserId", "" + userId);
        subscribe(ApiClient.getInstance().create(TransApi.class).getWalletSummary(map), new ApiCallback<ApiResponse<WalletRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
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
            public void onSuccess(ApiResponse<WalletRsp> response) {
                view.showWallet(response.result);
            }
        });
    }

    public void loadSpApply() {
        // Uses the userId field captured at construction for both arguments, so it follows the
        // user from when the presenter was made unless the public field is changed.
        subscribe(ApiClient.getInstance().create(TransApi.class).getSpRecentNotifyApplies(userId, userId), new ApiCallback<ApiResponse<SpApplyResult>>() {
            @Override
            public void onStart() {
                super.onStart();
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
            public void onSuccess(ApiResponse<SpApplyResult> response) {
                view.showSpApply(response.result);
            }
        });
    }
}
