/*
 * Holds unrelated app helpers: clipboard copy with a toast, view capture, small HTML wrappers, a
 * device id, a bordered drawable and a display language name. It also merges two "a-b-c tail"
 * strings, applies server config items and uploads files. applyConfigItems edits the system config
 * held by AppEnvironment, sets it back and persists it through SpCache. Both upload methods first
 * fetch a token and only upload inside that token's success callback, reporting back through the
 * two callback interfaces defined here.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.qiniu.android.http.ResponseInfo;
import com.calvolio.corelib.R;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.WDSystemConfigsInfo;

import app.upload.QiniuUploader;
import user.AppEnvironment;

import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CommonUtils {

    /**
     * The toast uses the application context. When no clipboard service exists nothing is copied,
     * but the same success text still shows, without the value.
     */
    public static void copyToClipboard(Context context, String s) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(null, s);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.copy_success) + "：" + s, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 获取一个 View 的缓存视图
     */
    public static Bitmap captureView(View view) {
        Bitmap screenshot;
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of 0 makes createBitmap throw.
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        // draw renders the view and its children onto the new bitmap on the calling thread.
        view.draw(c);
        return screenshot;
    }

    /**
     * Result holder for formatDuration; only text is filled.
     */
    public static class FormattedTime {
        public String text;
    }
    /**
     * Used by uploadFile: errorCode is the token error's code when fetching the token fails, and 0
     * when the upload itself fails.
     */
    public static interface ResultCallback {
        void onSuccess(String result);
        void onError(int errorCode, String error);
    }
    /**
     * Used by uploadFiles; onSuccess receives the uploaded URLs in the order the uploader returns
     * them.
     */
    public static interface ListCallback {
        void onSuccess(List<String> results);
        void onError(String error);
    }

    public static String boldText(String s) {
        // Wraps the text in big-size markup for views that render HTML.
        return new StringBuffer().append("<big>").append(s).append("</big>").toString();
    }
    public static String colorText(String s) {
        // Wraps the text in a font tag with a fixed colour for HTML rendering.
        return new StringBuffer().append("<font color=\"#44D5E4\">").append(s).append("</font>").toString();
    }
    /**
     * Tries the hardware serial, then the Wi-Fi MAC address, then ANDROID_ID, and stops at the
     * first non-empty value.
     */
    public static String getDeviceId() {
        String id = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the serial needs READ_PHONE_STATE, and 0 means granted. Without it the
            // method returns "" at once and skips both fallbacks.
            int permission = ContextCompat.checkSelfPermission(AppEnvironment.getApplication(),
                    "android.permission.READ_PHONE_STATE");
            if(permission != 0) {
                return id;
            } else {
                id = Build.getSerial();
            }
        } else {
            id = Build.SERIAL;
        }

        if (TextUtils.isEmpty(id)) {
            WifiManager wifiManager = (WifiManager) AppEnvironment.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            id = wifiInfo.getMacAddress();
        }

        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(AppEnvironment.getApplication().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return id;
    }

    public static GradientDrawable createBorderDrawable(String fillColor, String borderColor, float radius) {
        // Null or empty colours fall back to one fixed colour. Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        if(TextUtils.isEmpty(fillColor)){//填充颜色为空则取默认颜色
            fillColor = "#ffe289";
        }
        if(TextUtils.isEmpty(borderColor)){//边框颜色为空则取默认颜色
            borderColor = "#ffe289";
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Stroke is 1dp and radius is given in dp; both are converted to pixels for the current
        // screen.
        drawable.setStroke(SizeUtils.dp2px(1), Color.parseColor(borderColor));
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setCornerRadius(SizeUtils.dp2px(radius));
        return drawable;
    }

    public static String getLanguageName() {
        String languageName = "English";
        // A stored language code wins and is returned as is, e.g. "ja" rather than "Japanese".
        // Only without one is the app locale mapped to an English name. Unlisted languages, an
        // empty language or a null locale give "English".
        String languageCode = AppEnvironment.getInstance().getLanguageCode();
        if (!TextUtils.isEmpty(languageCode)) {
            languageName = languageCode;
        } else {
            Locale locale = LocaleUtils.getAppLocale();
            if (locale != null) {
                String localeString = locale.getLanguage();
                if (!TextUtils.isEmpty(localeString)) {
                    if (localeString.equalsIgnoreCase("zh")) {
                        languageName = "Chinese";
                    } else if (localeString.equalsIgnoreCase("en")) {
                        languageName = "English";
                    } else if (localeString.equalsIgnoreCase("ja")) {
                        languageName = "Japanese";
                    } else if (localeString.equalsIgnoreCase("ko")) {
                        languageName = "Korean";
                    } else if (localeString.equalsIgnoreCase("es")) {
                        languageName = "Spanish";
                    } else if (localeString.equalsIgnoreCase("vi")) {
                        languageName = "Vietnamese";
                    } else if (localeString.equalsIgnoreCase("ru")) {
                        languageName = "Russian";
                    } else if (localeString.equalsIgnoreCase("fr")) {
                        languageName = "French";
                    } else if (localeString.equalsIgnoreCase("de")) {
                        languageName = "German";
                    }
                }
            }
        }
        return languageName;
    }

    /**
     * Joins two strings of the form "p1<sep>p2<sep>p3 tail" as a range, dropping leading parts of
     * the second that repeat the first. The separator is a regular expression in split, so a
     * separator like "." must be escaped by the caller.
     */
    public static String mergeTextWithSeparator(String separator, String first, String second) {
        try {
            // All four checks must pass; otherwise the two strings are joined unchanged with " -
            // ".
            if (first.contains(" ") && second.contains(" ") && first.contains(separator) && second.contains(separator)) {
                String[] items = first.split(" ")[0].split(separator);
                // Parts past the third are ignored. Fewer than three parts throws, and the catch
                // below falls back to the plain join.
                String firstPart1 = items[0], firstPart2 = items[1], firstPart3 = items[2];

                items = second.split(" ")[0].split(separator);
                String secondPart1 = items[0], secondPart2 = items[1], secondPart3 = items[2];

                {
                    boolean samePart1 = false;
                    boolean samePart2 = false;
                    boolean samePart3 = false;
                    String s = "";
                    String c = " ";
                    if (TextUtils.equals(firstPart1, secondPart1)) {
                        samePart1 = true;
                    }
                    if (TextUtils.equals(firstPart2, secondPart2)) {
                        samePart2 = true;
                    }
                    if (TextUtils.equals(firstPart3, secondPart3)) {
                        samePart3 = true;
                    }

                    // With "-", "a-b-c x" and "a-b-d y" give "a-b-c x - d y"; "a-b-c x" and "a-b-c
                    // y" give "a-b-c x - y". "a-e-f y" gives "a-b-c x - e-f y", and a different
                    // first part keeps the whole prefix, as in "a-b-c x - g-h-i y".
                    if (samePart1) {
                        if (samePart2) {
                            if (samePart3) {
                                c = "";
                                secondPart3 = "";
                                secondPart2 = "";
                            } else {
                                secondPart2 = "";
                            }
                        } else {
                            secondPart2 += separator;
                        }
                    } else {
                        s = secondPart1 + separator;
                        secondPart2 += separator;
                    }

                    // Only the token after the first space of second is kept, so "a-b-d y z" loses
                    // "z".
                    return first + " - " + s + secondPart2 + secondPart3 + c + second.split(" ")[1];
                }
            }
            return first + " - " + second;

        } catch (Exception e) {
            LogUtils.logDebugWithTag("tag", e.toString());
            // Any failure, such as a null input or a missing tail, returns the plain join, e.g.
            // "null - x" when first is null.
            return first + " - " + second;
        }
    }

    /**
     * 更新系统参数里的部分属性
     */
    public static void applyConfigItems(List<ConfigItem> items){
        // Copies recognised ids into the shared system config. Ids match case-insensitively,
        // unknown or null ids are skipped, and a later duplicate id overwrites an earlier one.
        WDSystemConfigsInfo mInfo = AppEnvironment.getInstance().getSystemConfig();

        // Nothing is changed or saved when no config is loaded or the list is null or empty.
        if (mInfo == null || null == items || items.isEmpty()) return;

        for (int i = 0; i < items.size(); i++) {
            ConfigItem item = items.get(i);

            if ("app_android_auto_check_for_update".equalsIgnoreCase(item.id)){
                mInfo.android_auto_check_for_update = item.value;
            } else if ("app_android_latest_version".equalsIgnoreCase(item.id)){
                mInfo.android_latest_version = item.value;
            } else if ("app_android_need_third_login".equalsIgnoreCase(item.id)){
                mInfo.android_need_third_login = item.value;
            } else if ("client_enable_data_collection".equalsIgnoreCase(item.id)){
                mInfo.client_enable_data_collection = item.value;
            } else if ("customer_can_withdraw".equalsIgnoreCase(item.id)){
                mInfo.customer_can_withdraw = item.value;
            } else if ("enable_ping".equalsIgnoreCase(item.id)){
                mInfo.enable_ping = item.value;
            } else if ("enable_volunteer".equalsIgnoreCase(item.id)){
                mInfo.enable_volunteer = item.value;
            } else if ("html_session_share_url".equalsIgnoreCase(item.id)){
                mInfo.html_session_share_url = item.value;
            } else if ("app_min_compatible_version_android".equalsIgnoreCase(item.id)){
                mInfo.min_compatible_version_android = item.value;
            } else if ("otp_dynamic_code".equalsIgnoreCase(item.id)){
                mInfo.otp_dynamic_code = item.value;
            } else if ("publisher_max_consider_time".equalsIgnoreCase(item.id)){
                mInfo.publisher_max_consider_time = item.value;
            } else if ("transon_helper_android_url".equalsIgnoreCase(item.id)){
                mInfo.transon_helper_android_url = item.value;
            } else if ("transon_instructions_url".equalsIgnoreCase(item.id)){
                mInfo.transon_instructions_url = item.value;
            } else if ("transon_introduction_url".equalsIgnoreCase(item.id)){
                mInfo.transon_introduction_url = item.value;
            } else if ("service_exception_time_out".equalsIgnoreCase(item.id)){
                mInfo.service_exception_time_out = item.value;
            } else if ("service_heartbeet_frequency".equalsIgnoreCase(item.id)){
                mInfo.service_heartbeet_frequency = item.value;
            } else if ("service_miss_heartbeet_as_exception".equalsIgnoreCase(item.id)){
                mInfo.service_miss_heartbeet_as_exception = item.value;
            } else if ("html_dynamic_share_url".equalsIgnoreCase(item.id)){
                mInfo.html_dynamic_share_url = item.value;
            } else if ("login_authorize_qrcode_redirect_url".equalsIgnoreCase(item.id)){
                mInfo.login_authorize_qrcode_redirect_url = item.value;
            } else if ("console_link_url_for_org_authentication".equalsIgnoreCase(item.id)){
                mInfo.console_link_url_for_org_authentication = item.value;
            }

        }

        // The edited object is set back and then persisted under its class name by
        // SpCache.putObject, so SpCache.init must have run.
        AppEnvironment.getInstance().setSystemConfig(mInfo);
        SpCache.putObject(mInfo);
    }

    /**
     * One token is fetched and used for the whole batch. Token errors pass on only the message;
     * the code is dropped.
     */
    public static void uploadFiles(List<File> files, List<String> keys, final ListCallback callback) {
        QiniuUploader.getInstance().fetchToken(new QiniuUploader.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                QiniuUploader.getInstance().uploadFiles(files, keys, token, new QiniuUploader.BatchUploadCallback() {
                    @Override
                    public void onAllComplete(List<String> urls, List<ResponseInfo> infos, List<JSONObject> responses) {
                        // Success needs exactly one URL per key. A null list or a count mismatch
                        // is reported as "error by list".
                        if (urls == null || urls.size() != keys.size()) {
                            // This error is posted to the main thread, while success and token
                            // errors arrive on whichever thread the uploader calls back on.
                            AppEnvironment.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError("error by list");
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.onSuccess(urls);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Same token-then-upload sequence for one file; success reports the key handed back by the
     * uploader, not a URL.
     */
    public static void uploadFile(File file, final String key, final ResultCallback callback) {
        QiniuUploader.getInstance().fetchToken(new QiniuUploader.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                QiniuUploader.getInstance().uploadFile(file, key, token, new QiniuUploader.UploadCallback() {
                    @Override
                    public void complete(final String key, final ResponseInfo info, JSONObject response) {
                        // info is read without a null check, so the uploader must always supply a
                        // ResponseInfo.
                        if (info.isOK()) {
                            if (callback != null) {
                                callback.onSuccess(key);
                            }
                        } else {
                            AppEnvironment.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // Upload failures use code 0 and the response's error
                                        // text.
                                        callback.onError(0, info.error);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Splits seconds into days, hours, minutes and seconds and joins the non-zero units with
     * letters. 90061 gives 1d1h1m1s, 3605 gives 1h5s with the zero minutes skipped, and 0 or any
     * negative value gives "".
     */
    public static CommonUtils.FormattedTime formatDuration(int duration) {
        int day = duration / 86400;
        int hour = duration % 86400 / 3600;
        int min = duration % 3600 / 60;
        int sec = duration % 60;

        String be1 = "";
        String be2 = "";
        String be3 = "";
        String be4 = "";

        if(day<10){
          be1 = new StringBuilder().append("0").append(day).toString();
        }  else {
            be1 = new StringBuilder().append("").append(day).toString();
        }

        if(hour<10){
            be2 = new StringBuilder().append("0").append(hour).toString();
        } else {
            be2 = new StringBuilder().append("").append(hour).toString();
        }

        if(min<10){
            be3 = new StringBuilder().append("0").append(min).toString();
        } else {
            be3 = new StringBuilder().append("").append(min).toString();
        }

        if(sec<10){
            be4 = new StringBuilder().append("0").append(sec).toString();
        } else {
            be4 = new StringBuilder().append("").append(sec).toString();
        }

        CommonUtils.FormattedTime time = new CommonUtils.FormattedTime();
        StringBuffer sb = new StringBuffer();

        if(day>0){
            sb.append(day).append("d");
        }
        if(hour>0){
            sb.append(hour).append("h");
        }
        if(min>0){
            sb.append(min).append("m");
        }
        if(sec>0){
            sb.append(sec).append("s");
        }

        time.text = sb.toString();

        return time;
    }

}
