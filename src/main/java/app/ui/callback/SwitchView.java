package app.ui.callback;

import com.calvolio.corelib.entity.ConfigItem;

import java.util.List;

import base.BaseView;

/**
 * Has the same showConfigs shape as LoginConfigView, plus separate enabled and visible flags.
 */
public interface SwitchView extends BaseView {

    void showConfigs(List<ConfigItem> configs, String app, String toS);

    void setEnabledFlag(boolean flag);

    void setVisibleFlag(boolean flag);
}
