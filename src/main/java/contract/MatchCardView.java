package contract;

import com.calvolio.corelib.entity.event.DurationReportRsp;

import base.BaseView;
import net.ApiResponse;

/**
 * View of app.anycall.OrderSlpuPresenter (order settlement with language cards): the calls the
 * presenter makes (onNetError is BaseView's).
 */
public interface MatchCardView extends BaseView {
    void onSlpusChosen(ApiResponse response);

    void onDurationReportLoaded(DurationReportRsp report);
}
