/*
 * Fetches one page of order items for a target user and hands the PagesInfo to OrderItemView,
 * reporting network errors apart from other failures.
 */
package app.anycall;

import contract.OrderItemView;

import base.BasePresenter;

import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class OrderItemPresenter extends BasePresenter<OrderItemView> {

    public OrderItemPresenter(OrderItemView view) {
        init();
        attachView(view);
    }

    /**
     * All five values are always sent as strings. queryType passes through unchanged, and
     * targetUserId may differ from the requesting userId.
     */
    public void loadOrderItems(int pageNum, int pageSize, int userId, int targetUserId, int queryType) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("pn", String.valueOf(pageNum));
        options.put("ps", String.valueOf(pageSize));
        options.put("userId", String.valueOf(userId));
        options.put("targetUserId", String.valueOf(targetUserId));
        options.put("queryType", String.valueOf(queryType));
        // There is no onStart, so loading is only hidden here. super.onNetError runs before the
        // view receives the error id, and other failures go to showNetError.
        request(ApiClient.getInstance().create(TransApi.class).pageOrderContexts(options), new ApiCallback<ApiResponse<PagesInfo<OrderItem>>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<OrderItem>> model) {
                view.onOrderItemsLoaded(model.result);
            }

            @Override
            public void onNetError(int errId) {
                super.onNetError(errId);
                view.onNetError(errId);
            }

            @Override
            public void onFail(String msg) {
                view.showNetError(msg);
            }
        });
    }

}
