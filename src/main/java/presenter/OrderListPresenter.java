/*
 * Drives one order-status tab: it pages the user's consumer or service orders and runs the per-row
 * actions. Each public method builds a string map from AppEnvironment's current user id and sends
 * one TransApi call through ApiClient. Results go to the OrderListView, except cancelOrder, whose
 * success is posted on the default EventBus instead. The row actions carry the row position so the
 * view can update that row; a failure shows a toast and reports the position back through
 * onItemActionFailed.
 */
package presenter;

import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.eventbus.OrderBusData;
import com.calvolio.corelib.entity.session.PagesInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import contract.OrderListView;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

/**
 * Orders of one status tab (OrderListFragment): consumer or service orders page by page, and the
 * row actions (pay with cards, cancel a booking, open the detail).
 */
public class OrderListPresenter extends BasePresenter<OrderListView> {

    public OrderListPresenter(OrderListView view) {
        init();
        attachView(view);
    }

    public void loadConsumerOrders(int pageNum, int pageSize, int status) {
        // queryType 1 selects consumer orders; loadServiceOrders sends 2 instead.
        loadOrders(pageNum, pageSize, status, 1);
    }

    public void loadServiceOrders(int pageNum, int pageSize, int status, int targetUserId) {
        loadOrders(pageNum, pageSize, status, 2);
    }

    /** status -2 is the "all" tab (OrderListActivity): no status is sent. */
    private void loadOrders(int pageNum, int pageSize, int status, int queryType) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("pn", String.valueOf(pageNum));
        options.put("ps", String.valueOf(pageSize));
        options.put("userId", AppEnvironment.getInstance().getUserIdString());
        options.put("targetUserId", AppEnvironment.getInstance().getUserIdString());
        options.put("queryType", String.valueOf(queryType));
        // Status -2 leaves orderViewStatus out of the query, so all statuses come back; status 3,
        // for example, sends orderViewStatus "3".
        if (status != -2) {
            options.put("orderViewStatus", String.valueOf(status));
        }
        // No onFinish is overridden here, so this callback hides no loading state; a network error
        // is reported as a failed load-more.
        request(ApiClient.getInstance().create(TransApi.class).pageOrderContexts(options), new ApiCallback<ApiResponse<PagesInfo<OrderItem>>>() {
            @Override
            public void onSuccess(ApiResponse<PagesInfo<OrderItem>> model) {
                view.onPageLoaded(model.result);
            }

            @Override
            public void onNetError(int errId) {
                view.onLoadMoreFailed(errId);
            }

            @Override
            public void onFail(String msg) {
                view.showLoadError(msg);
            }
        });
    }

    /** The pay button: the order's settlement, then the screen's card payment. */
    public void confirmOrder(final int position, String orderId) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", AppEnvironment.getInstance().getUserIdString());
        // The settlement call takes the id under the key "orderId", while the cancel calls below
        // send it as "orderNo".
        options.put("orderId", orderId);
        request(ApiClient.getInstance().create(TransApi.class).prepareOrderSettlement(options), new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> model) {
                // The fetched DurationReportRsp is passed together with the row position so the
                // view can start the card payment for that row.
                view.onCardPayClick(position, model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showToast(msg);
                // The row at position is told that its action failed, with no data attached.
                view.onItemActionFailed(position, null);
            }
        });
    }

    /** What cancelling a booking would cost, for the screen's confirm dialog. */
    public void requestCancelOrder(final int position, String orderId) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", AppEnvironment.getInstance().getUserIdString());
        options.put("orderNo", orderId);
        // This only fetches the cost of cancelling; nothing is cancelled until cancelOrder runs
        // after the dialog.
        request(ApiClient.getInstance().create(TransApi.class).prepareSettlementForCancelOrder(options), new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> model) {
                view.showSubCancelDialog(position, model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showToast(msg);
                view.onItemActionFailed(position, null);
            }
        });
    }

    public void cancelOrder(final int position, final String orderId) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", AppEnvironment.getInstance().getUserIdString());
        options.put("orderNo", orderId);
        request(ApiClient.getInstance().create(TransApi.class).cancelMeetingAppointmentOrder(options), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                // Success goes out as an OrderBusData event with type 0, the row position and the
                // order id, for any subscriber, rather than straight to this view.
                EventBus.getDefault().post(new OrderBusData(0, position, orderId));
            }

            @Override
            public void onFail(String msg) {
                view.showToast(msg);
                view.onItemActionFailed(position, null);
            }
        });
    }

    /** The user's open charge, for the screen's card payment. */
    public void reportDuration() {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", AppEnvironment.getInstance().getUserIdString());
        options.put("targetUserId", AppEnvironment.getInstance().getUserIdString());
        request(ApiClient.getInstance().create(TransApi.class).prepareOrderSettlementForUser(options), new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> model) {
                // Position -1 is used because this charge comes from the whole account, not from a
                // list row.
                view.onCardPayClick(-1, model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showToast(msg);
            }
        });
    }

    /** The order as it now stands (with its evaluation), for the detail screen. */
    public void checkEvaluated(String orderId) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", AppEnvironment.getInstance().getUserIdString());
        options.put("orderId", orderId);
        request(ApiClient.getInstance().create(TransApi.class).getOrderContextDetail(options), new ApiCallback<ApiResponse<OrderItem>>() {
            @Override
            public void onSuccess(ApiResponse<OrderItem> model) {
                // The view opens the detail with this freshly fetched OrderItem, not with the copy
                // held in the list.
                view.onItemClick(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showToast(msg);
            }
        });
    }
}
