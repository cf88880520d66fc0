/*
 * Loads the order contexts paid with one language card, one page at a time, and passes the outcome
 * to a LngPageView. The request is the same pageOrderContexts query as the any-call list, with the
 * org and the card's slpIdUsed and slpuIdUsed ids added. The callback splits a success, a network
 * error and a failure across separate view methods, and hides the loading indicator in onFinish.
 */
package presenter;

import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import contract.LngPageView;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

/**
 * Service records of one language card (LngPageOrderListActivity): the order contexts paid with
 * the card, page by page.
 */
public class LngPagePresenter extends BasePresenter<LngPageView> {

    public LngPagePresenter(LngPageView view) {
        init();
        attachView(view);
    }

    public void loadOrders(int pageNum, int pageSize, int userId, int bizOrgId, String slpIdUsed, String slpuIdUsed) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("pn", String.valueOf(pageNum));
        options.put("ps", String.valueOf(pageSize));
        options.put("userId", String.valueOf(userId));
        // userId fills both userId and targetUserId, and queryType stays "1", as on the any-call
        // list.
        options.put("targetUserId", String.valueOf(userId));
        options.put("queryType", "1");
        options.put("bizOrgId", String.valueOf(bizOrgId));
        // slpIdUsed and slpuIdUsed go into the map exactly as passed; a null is stored as a null
        // value.
        options.put("slpIdUsed", slpIdUsed);
        options.put("slpuIdUsed", slpuIdUsed);
        request(ApiClient.getInstance().create(TransApi.class).pageOrderContexts(options), new ApiCallback<ApiResponse<PagesInfo<OrderItem>>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<OrderItem>> model) {
                view.onOrdersLoaded(model.result);
            }

            @Override
            public void onNetError(int errId) {
                view.onNetError(errId);
            }

            @Override
            public void onFail(String msg) {
                view.showNetError(msg);
            }
        });
    }
}
