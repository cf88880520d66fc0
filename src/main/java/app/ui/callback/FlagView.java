package app.ui.callback;

import base.BaseView;

/**
 * Passes a boolean flag, either alone or with the requested enableAnyCall, enableService and
 * friendAudit values.
 */
public interface FlagView extends BaseView {

    void setFlag(boolean flag);
    void setFlags(boolean flag, int enableAnyCall, int enableService, int friendAudit);
}
