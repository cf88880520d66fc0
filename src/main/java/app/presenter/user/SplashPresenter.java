/*
 * Prepares the app at launch for a ConfigItemView: updateLocale applies the stored language to the
 * given context's resources, and loadConfig fetches client configuration items and passes them to
 * the view. The two methods do not depend on each other.
 */
package app.presenter.user;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calvolio.corelib.entity.ConfigItem;

import java.util.List;

import api.TransApi;
import app.ui.callback.ConfigItemView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import user.AppEnvironment;

import app.util.LocaleUtils;
import app.util.LogUtils;

public class SplashPresenter extends BasePresenter<ConfigItemView> {

    public SplashPresenter(ConfigItemView view) {
        super.init();
        super.attachView(view);
    }

    public void updateLocale(Context context) {
        // An empty stored language code falls back to LocaleUtils.getAppLocale; otherwise the code
        // is converted with localeFromLanguageName. The resources' own configuration object is
        // changed in place and then applied with the current display metrics.
        String lng = AppEnvironment.getInstance().getLanguageCode();
        LogUtils.logErrorWithTag("hdl","lng="+lng+";SplashPresenter");
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (TextUtils.isEmpty(lng)) {
            conf.locale = LocaleUtils.getAppLocale();
        } else {
            conf.locale = LocaleUtils.localeFromLanguageName(lng);
        }
        res.updateConfiguration(conf, dm);
    }

    public void loadConfig() {
        // Errors and completion are ignored; the view receives the list only on success.
        subscribe(ApiClient.getInstance().create(TransApi.class).getClientConfigs(), new ApiCallback<ApiResponse<List<ConfigItem>>>() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ApiResponse<List<ConfigItem>> response) {
                view.showConfigs(response.result);
            }
        });
    }
}
