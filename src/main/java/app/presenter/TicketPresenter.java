/*
 * Creates and modifies conference tickets through TransApi and shows the returned ticket in a
 * TicketView. Both methods build a string parameter map in which optional fields are left out when
 * empty, and both subscribe with a callback that shows loading, reports errors and passes the
 * saved ticket to showTicket. Updating differs from creating only by the ticketId key and the
 * endpoint.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.TicketView;
import base.BasePresenter;
import com.calvolio.corelib.entity.ticket.TicketRsp;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class TicketPresenter extends BasePresenter<TicketView> {

    public TicketPresenter(TicketView view) {
        initModel();
        attachView(view);
    }

    /**
     * 创建门票
     */
    public void createTicket(int userId, String name, String type,
                             String charge, String price, String amount,
                             String explain, String audit) {
        // userId, name, type, charge and audit are always sent; price, amount and explain are
        // added only when non-empty. For example, price "" with amount "100" sends amount but no
        // price key.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("name", name);
        params.put("type", type);
        params.put("charge", charge);
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }
        if (!TextUtils.isEmpty(amount)) {
            params.put("amount", amount);
        }
        if (!TextUtils.isEmpty(explain)) {
            params.put("explain", explain);
        }
        params.put("audit", audit);
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .createConferenceTicket(params), new ApiCallback<ApiResponse<TicketRsp>>() {
            @Override
            public void onStart() {
                // This onStart only shows loading and, unlike the other presenters in these files,
                // does not call super.onStart().
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<TicketRsp> response) {
                view.hideLoading();
                view.showTicket(response.result);
            }
        });
    }

    /**
     * 修改门票
     */
    public void updateTicket(int userId, String name, String type,
                             String charge, String price, String amount,
                             String explain, String audit, int ticketId) {
        // Same map as createTicket plus ticketId, posted to modifyConferenceTicket. The returned
        // ticket goes to the same showTicket method, so the view handles created and modified
        // tickets alike.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("ticketId", String.valueOf(ticketId));
        params.put("name", name);
        params.put("type", type);
        params.put("charge", charge);
        if (!TextUtils.isEmpty(price)) {
            // An empty price or amount is left out, not sent as an empty value.
            params.put("price", price);
        }
        if (!TextUtils.isEmpty(amount)) {
            params.put("amount", amount);
        }
        if (!TextUtils.isEmpty(explain)) {
            params.put("explain", explain);
        }
        params.put("audit", audit);
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .modifyConferenceTicket(params), new ApiCallback<ApiResponse<TicketRsp>>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<TicketRsp> response) {
                view.hideLoading();
                view.showTicket(response.result);
            }
        });
    }
}
