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

    /** An error code of the deduction (10991: the cards hold too little), for the dialogs that act on it. */
    default void onDialogResult(int result) {
    }
}
