package contract;

import base.BaseView;

/**
 * What EventBasePresenter calls on its screen (written from the presenter's calls).
 */
public interface EventBaseView extends BaseView {
}
