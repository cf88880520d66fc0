/*
 * Screen callback interface that adds one action-completed notification to BaseView.
 */
package app.ui.callback;

import base.BaseView;

public interface ActionView extends BaseView{

    void onActionDone();
}
