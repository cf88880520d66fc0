package app.ui.callback;

import com.calvolio.corelib.entity.common.Display;

import java.util.List;

import base.BaseView;

/**
 * View of app.presenter.user.FeedbackPresenter (report types, image upload, report submit);
 * ReportKActivity implements it.
 */
public interface FeedbackView extends BaseView {

    void showDisplays(List<Display> displays);

    void showUploadedImages(List<String> images);

    void showSendLogsResult(Boolean result);
}
