/*
 * Callbacks of BusinessOrderPresenter: a calling result, the raw cancel response, and a duration
 * report.
 */
package views;

import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import net.ApiResponse;

/**
 * View of BusinessOrderPresenter.
 */
public interface BusinessOrderView extends base.BaseView {
    void showCallingResult(CallingResult result);
    void showCancelResult(ApiResponse response);
    void showDurationReport(DurationReportRsp report);
}
