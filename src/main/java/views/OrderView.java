/*
 * Callbacks of OrderPresenter: the raw response of a confirmed order, and a target's duration
 * report.
 */
package views;

import com.calvolio.corelib.entity.event.DurationReportRsp;
import net.ApiResponse;

/**
 * View of OrderPresenter.
 */
public interface OrderView extends base.BaseView {
    void onOrderConfirmed(ApiResponse response);
    void showTargetDuration(DurationReportRsp report);
}
