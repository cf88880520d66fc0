/*
 * Callbacks through which a main screen receives the results of its requests: user data, a token,
 * version info with a force flag, and configuration items.
 */
package com.calvolio.transOn.ui.view;

import com.calvolio.corelib.base.BaseView;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.RcTokenRes;
import com.calvolio.corelib.entity.UserInfo;
import com.calvolio.corelib.entity.VersionInfo;

import java.util.List;

public interface MainView extends BaseView {
    void onUserBrief(UserInfo userInfo);

    void onGetRcToken(RcTokenRes tokenRes);

    /**
     * The force flag arrives with the version info, so the screen learns both in one call.
     */
    void onVersionInfo(VersionInfo versionInfo, boolean force);

    void onSystemConfig(List<ConfigItem> configItems);
}
