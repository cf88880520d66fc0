/*
 * Callback contract receiving an order polling response and a calling result.
 */
package app.ui.view;

import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.OrderPollingRsp;

public interface CallingView extends base.BaseView {
    void showOrderPolling(OrderPollingRsp data);

    void showCallingResult(CallingResult data);
}
