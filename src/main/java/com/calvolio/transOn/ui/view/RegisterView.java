/*
 * Callbacks for a registration screen's configuration, login and verification code results.
 */
package com.calvolio.transOn.ui.view;

import com.calvolio.corelib.base.BaseView;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.entity.VCode;
import com.calvolio.corelib.http.RespInfo;

import java.util.List;

import retrofit2.Response;

public interface RegisterView extends BaseView {
    void onSystemConfig(List<ConfigItem> configItemList, String countryType);

    /**
     * Receives the whole Retrofit Response, so the implementer can check the HTTP status as well
     * as the body.
     */
    void onLogin(Response<RespInfo<LoginInfo>> resp);

    void onVCode(VCode v);
}
