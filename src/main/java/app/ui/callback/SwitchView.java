package app.ui.callback;

import com.calvolio.corelib.entity.ConfigItem;

import java.util.List;

import base.BaseView;

/**
 * Has the same showConfigs shape as LoginConfigView, plus the code-sent and cancellation-applied
 * results.
 */
public interface SwitchView extends BaseView {

    void showConfigs(List<ConfigItem> configs, String app, String toS);

    void onCodeSent(boolean flag);

    void onCancellationApplied(boolean flag);
}
