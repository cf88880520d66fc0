/*
 * Receives a list of ConfigItem; unlike its sibling callbacks, it does not extend BaseView.
 */
package app.ui.callback;

import com.calvolio.corelib.entity.ConfigItem;

import java.util.List;

public interface ConfigItemView {

    void showConfigs(List<ConfigItem> configs);
}
