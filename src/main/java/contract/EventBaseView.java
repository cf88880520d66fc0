package contract;

import base.BaseView;

/**
 * What EventBasePresenter calls on its screen.
 */
public interface EventBaseView extends BaseView {
}
