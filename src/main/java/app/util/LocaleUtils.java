/*
 * Chooses the app's display locale and applies it to Android resources. getAppLocale prefers the
 * language name stored in AppEnvironment and otherwise uses the device's first system locale;
 * localeFromLanguageName maps that name to a Locale. On Android N and later, wrapContextWithLocale
 * returns a new Context carrying that locale. updateLocale instead rewrites the configuration of
 * an existing Resources object in place.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

import user.AppEnvironment;

/**
 * 国际化 + wrap configuration context
 */

public class LocaleUtils {

    public static Context wrapContextWithLocale(Context context) {
        // Below API 24 the context is returned unchanged, so on older devices only updateLocale
        // changes the locale.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                createLocalizedContext(context) : context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocalizedContext(Context context) {

        Configuration configuration = context.getResources().getConfiguration();
        Locale curLocale = getAppLocale();
        configuration.setLocale(curLocale);

        // From N onward resources resolve through the locale list, so the list is set to the app
        // locale alone as well as the primary locale.
        LocaleList localeList = new LocaleList(curLocale);
        configuration.setLocales(localeList);

        // The locale takes effect only through the returned context, not the one passed in.
        return context.createConfigurationContext(configuration);

    }

    // 得到所设置的app locale
    public static Locale getAppLocale() {

        AppEnvironment.getInstance().getLoginInfo();
        String locale = AppEnvironment.getInstance().getLanguageCode();
        // A null or empty language name falls back to the system locale.
        if (!TextUtils.isEmpty(locale)) {
            return localeFromLanguageName(locale);
        } else {
            Locale deviceLocale = getSystemLocale();

            return deviceLocale;
        }
    }

    public static Locale localeFromLanguageName(String locale) {
        // Names match case-insensitively, so "english" and "ENGLISH" both give Locale.ENGLISH. Any
        // unrecognised name also gives English.
        if ("Chinese".equalsIgnoreCase(locale)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("English".equalsIgnoreCase(locale)) {
            return Locale.ENGLISH;
        } else if ("Korean".equalsIgnoreCase(locale)) {
            return Locale.KOREAN;
        } else if ("Japanese".equalsIgnoreCase(locale)) {
            return Locale.JAPANESE;
        } else if ("Spanish".equalsIgnoreCase(locale)) {
            return AppEnvironment.getInstance().getSpanishLocale();
        } else if ("Vietnamese".equalsIgnoreCase(locale)) {
            return AppEnvironment.getInstance().getVietnameseLocale();
        } else if ("Russian".equalsIgnoreCase(locale)) {
            return AppEnvironment.getInstance().getRussianLocale();
        } else if ("French".equalsIgnoreCase(locale)) {
            return Locale.FRENCH;
        } else if ("German".equalsIgnoreCase(locale)) {
            return Locale.GERMAN;
        } else {
            return Locale.ENGLISH;
        }
    }

    public static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later an empty locale list falls back to English.
            if (LocaleList.getDefault().size() > 0) {
                return LocaleList.getDefault().get(0);
            }
            return Locale.ENGLISH;
        } else {
            return Locale.getDefault();
        }
    }

    public static void updateLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale curLocale = getAppLocale();

        // setLocale exists only from API 17, so older releases assign the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(curLocale);
        } else {
            configuration.locale = curLocale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
