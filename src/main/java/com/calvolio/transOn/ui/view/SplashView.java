package com.calvolio.transOn.ui.view;

import com.calvolio.corelib.entity.ConfigItem;

import java.util.List;

/**
 * Gives a splash screen the loaded configuration items; unlike the other views, it does not extend
 * BaseView.
 */
public interface SplashView {
    void onSystemConfig(List<ConfigItem> configItemList);
}
