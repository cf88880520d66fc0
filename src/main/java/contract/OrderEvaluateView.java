package contract;

import base.BaseView;

/**
 * What OrderEvaluatePresenter calls on its screen (written from the presenter's calls).
 */
public interface OrderEvaluateView extends BaseView {

    void onEvaluateSuccess();
}
