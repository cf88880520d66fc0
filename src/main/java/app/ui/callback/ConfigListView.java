package app.ui.callback;

import com.calvolio.corelib.entity.ConfigItem;

import java.util.List;

import base.BaseView;

/**
 * Callbacks for a screen that shows config items, keyed messages and a bound mobile number.
 */
public interface ConfigListView extends BaseView {

    void showConfigs(List<ConfigItem> configs, String customTips, String customNums);

    void showMessage(String key);

    void onMobileBound(int countryCode, String mobile);
}
