package contract;

import base.BaseView;

/**
 * What OrderEvaluatePresenter calls on its screen.
 */
public interface OrderEvaluateView extends BaseView {

    void onEvaluateSuccess();
}
