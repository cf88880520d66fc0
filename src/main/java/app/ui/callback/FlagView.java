package app.ui.callback;

import base.BaseView;

/**
 * Passes a boolean flag, either alone or with the three ints k, v and d.
 */
public interface FlagView extends BaseView {

    void setFlag(boolean flag);
    void setFlags(boolean flag, int k, int v, int d);
}
