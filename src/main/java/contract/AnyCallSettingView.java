/*
 * Three result callbacks: two deliver Display lists, for years and for industries, and one
 * delivers the CallConfig once it is saved.
 */
package contract;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.transCenter.CallConfig;

import java.util.ArrayList;

import base.BaseView;

/**
 * What presenters.AnyCallSettingPresenter calls on AnyCallSettingActivity.
 */
public interface AnyCallSettingView extends BaseView {

    void onYearsLoaded(ArrayList<Display> displays);

    void onIndustriesLoaded(ArrayList<Display> displays);

    void onCallConfigSaved(CallConfig callConfig);
}
