/*
 * Fetches the current user's level data from TransApi and passes it to an attached TransLevelView.
 * The user id captured in the constructor is used as both the caller and the target of the
 * request.
 */
package app.presenter2;

import com.calvolio.corelib.entity.transCenter.TransLevelRsp;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.view.TransLevelView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

/**
 * 传译等级 presenter
 */

public class TransLevelPresenter extends BasePresenter<TransLevelView> {

    //用户ID
    public int userId;

    public TransLevelPresenter(TransLevelView view) {
        init();
        // The id is read after attachView and reused by every later loadTransLevel call;
        // getUserInfo() must not be null at this point.
        attachView(view);
        //获取当前用户的ID
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * 获取传译者等级数据
     */
    public void loadTransLevel() {
        Map<String, String> map = new HashMap<>();
        //用户ID
        map.put("userId", userId + "");
        //目标用户ID
        map.put("targetUserId", userId + "");
        // Failures are toasted, and with no onError override here, error codes are left to the
        // base callback.
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .getSpLevelInfo(map), new ApiCallback<ApiResponse<TransLevelRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<TransLevelRsp> response) {
                view.showTransLevel(response.result);
            }
        });
    }
}
