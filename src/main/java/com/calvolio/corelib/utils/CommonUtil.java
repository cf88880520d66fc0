/*
 * Static helpers used across the app: a cached debug flag, network and clipboard checks, bitmap
 * and file writing, BigDecimal-based arithmetic and rounding, drawable and animation builders,
 * device id lookup, and uploads to Qiniu storage. initSystemConfigsInfoList copies server config
 * items onto the application's WDSystemConfigsInfo, then stores that object in memory and through
 * PreferencesHelper. Each upload method first fetches an upload token, then uploads with it, and
 * reports through a callback. Upload failures are posted to the UI thread, while successes and
 * token failures are delivered on whichever thread raised them. isDebug reports false until
 * syncIsDebug has run.
 */
package com.calvolio.corelib.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.WDSystemConfigsInfo;
import com.calvolio.corelib.external.qiniu.WDCdnQiNiuUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;

/**
 * 通用工具类
 */
public class CommonUtil {
    /**
     * Stays null until syncIsDebug runs; the boxed Boolean lets the code tell "not yet computed"
     * apart from false.
     */
    private static Boolean isDebug;
    /**
     * 同步Log开关
     */
    public static void syncIsDebug(Context context) {
        // The flag is computed only once, so later calls keep the first result even when they pass
        // another context. It is true when the application info carries FLAG_DEBUGGABLE.
        if (null == isDebug) {
            isDebug =
                    (context.getApplicationInfo() != null &&
                            ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        }
    }

    /**
     * A null flag counts as not debug, so this returns false before syncIsDebug has run.
     */
    public static boolean isDebug() {
        return isDebug != null && isDebug;
    }

    /**
     * 检查当前网络状况
     */
    public static boolean checkNetwork(Context context) {
        // Any exception, for example a null ConnectivityManager, is caught and the method falls
        // through to false.
        try {
            Context activity = context.getApplicationContext();
            ConnectivityManager connMgr = (ConnectivityManager) activity
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            // When there is no active network this is null and the result is false; otherwise the
            // result is whether the active network is available.
            if (connMgr.getActiveNetworkInfo() != null) {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                return info.isAvailable();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Copies content as plain text with no label and shows a short toast. When the clipboard
     * service is unavailable, only the failure toast is shown.
     */
    public static void copyContent(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        if (null != clipboard) {
            ClipData clip = ClipData.newPlainText(null, content);
            //添加ClipData对象到剪切板中
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context.getApplicationContext(), "复制成功!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context.getApplicationContext(), "复制失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a full-quality PNG to bitPath/bitName, creating the directory when
     * needed and deleting any existing file first so that the new image replaces it. I/O errors
     * are printed and not rethrown, so the caller receives no error.
     */
    public static void saveBitmap(Bitmap bitmap, String bitPath, String bitName) {
        File path1 = new File(bitPath);
        if (!path1.exists()) {
            path1.mkdirs();
        }
        File file = new File(bitPath, bitName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断string中是否包含中文
     * @param name 需要检测的字符串
     * @return true 包含中文，false 不包含中文
     */
    public static boolean isContainChinese(String name) {
        // Matches when at least one character lies in the range U+4E00 to U+9FA5: "ab中" returns
        // true and "abc" returns false. A null name throws NullPointerException.
        String regex = ".*[\\u4e00-\\u9fa5]+.*";
        return name.matches(regex);
    }

    /**
     * Streams fromFile into toFile in fixed-size chunks, overwriting toFile. toFile is returned in
     * every case, including when the source does not exist or the copy throws.
     */
    public static String copyFile(String fromFile, String toFile) {
        try {
            File file = new File(fromFile);
            if (file.exists()) {
                try (InputStream fosfrom = new FileInputStream(fromFile);
                     OutputStream fosto = new FileOutputStream(toFile)) {
                    byte buffer[] = new byte[1444];
                    int c;
                    int tw = 0;
                    while ((c = fosfrom.read(buffer)) != -1) {
                        tw += c;
                        System.out.println(tw);
                        fosto.write(buffer, 0, c);
                    }
                    fosfrom.close();
                    fosto.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toFile;
    }

    public static void showInput(Context context, EditText editText) {
        // The field takes focus before the keyboard is requested. SHOW_IMPLICIT is a non-forced
        // request, so the system may decline to show the keyboard.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * double精度问题，加法
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString uses each value's shortest decimal form, so add(0.1, 0.2)
        // returns 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * double精度问题，减法
     */
    public static double sub(double v1, double v2) {
        // Uses the same string route as add, so sub(1.0, 0.9) yields 0.1 rather than
        // 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 按scale参数指定的小数位数四舍五入，null按0处理。
     *
     * @param v1    需要四舍五入的数字
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 四舍五入后的结果
     */
    public static String round(Double v1, int scale) {
        // A negative scale is rejected, and zero is allowed.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // A null input is treated as zero, so round(null, 2) gives "0.00".
        BigDecimal b1 = v1 == null ? new BigDecimal("0.0") : new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal("1");
        // Dividing by 1 only sets the scale, using HALF_UP rounding. For example, round(2.345, 2)
        // gives "2.35", round(2.5, 0) gives "3", and round(1.0, 2) keeps its trailing zeros as
        // "1.00".
        return b1.divide(b2, scale,
                BigDecimal.ROUND_HALF_UP).toString();
    }

    public static GradientDrawable getShapeBackground(String fillColor,
                                                      String strokeColor, float radius) {
        // A null or empty color falls back to the same default. Color.parseColor throws
        // IllegalArgumentException when a string cannot be parsed.
        fillColor = TextUtils.isEmpty(fillColor) ? "#ffe289" : fillColor;
        strokeColor = TextUtils.isEmpty(strokeColor) ? "#ffe289" : strokeColor;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The stroke is always 1dp wide, and radius is taken in dp and converted to pixels.
        shape.setStroke(ConvertUtils.dp2px(1), Color.parseColor(strokeColor));
        shape.setColor(Color.parseColor(fillColor));
        shape.setCornerRadius(ConvertUtils.dp2px(radius));
        return shape;
    }

    public static void initSystemConfigsInfoList(List<ConfigItem> configItems) {
        WDSystemConfigsInfo wdSystemConfigsInfo = WDApplication.getInstance().getConfigsInfo();
        // Does nothing when the application holds no config object or the list is null or empty.
        // Fields are written onto the application's current object, which is then set back and
        // persisted.
        if (wdSystemConfigsInfo != null && configItems != null && !configItems.isEmpty()) {
            for (int i = 0; i < configItems.size(); i++) { //此处对id怎么做到根据变量去模糊匹配，反射?
                ConfigItem configItem = configItems.get(i);
                // Ids are compared ignoring case. Each known id fills exactly one field, unknown
                // ids are skipped, and when an id repeats the later item's value wins.
                if ("app_android_auto_check_for_update".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.android_auto_check_for_update = configItem.value;
                } else if ("app_android_latest_version".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.android_latest_version = configItem.value;
                } else if ("app_android_need_third_login".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.android_need_third_login = configItem.value;
                } else if ("client_enable_data_collection".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.client_enable_data_collection = configItem.value;
                } else if ("customer_can_withdraw".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.customer_can_withdraw = configItem.value;
                } else if ("enable_ping".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.enable_ping = configItem.value;
                } else if ("enable_volunteer".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.enable_volunteer = configItem.value;
                } else if ("html_session_share_url".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.html_session_share_url = configItem.value;
                } else if ("app_min_compatible_version_android".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.min_compatible_version_android = configItem.value;
                } else if ("otp_dynamic_code".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.otp_dynamic_code = configItem.value;
                } else if ("publisher_max_consider_time".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.publisher_max_consider_time = configItem.value;
                } else if ("transon_helper_android_url".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.transon_helper_android_url = configItem.value;
                } else if ("transon_instructions_url".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.transon_instructions_url = configItem.value;
                } else if ("transon_introduction_url".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.transon_introduction_url = configItem.value;
                } else if ("service_exception_time_out".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.service_exception_time_out = configItem.value;
                } else if ("service_heartbeet_frequency".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.service_heartbeet_frequency = configItem.value;
                } else if ("service_miss_heartbeet_as_exception".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.service_miss_heartbeet_as_exception = configItem.value;
                } else if ("html_dynamic_share_url".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.html_dynamic_share_url = configItem.value;
                } else if ("login_authorize_qrcode_redirect_url".equalsIgnoreCase(configItem.id)) {
                    wdSystemConfigsInfo.login_authorize_qrcode_redirect_url = configItem.value;
                }
            }

            //保存至内存
            WDApplication.getInstance().setConfigsInfo(wdSystemConfigsInfo);

            //保存至本地
            PreferencesHelper.saveData(wdSystemConfigsInfo);
        }
    }

    /**
     * token是否过期 剩余一天过期刷新
     *
     * @return false 没过期，true 过期了
     */
    public static boolean isTokenExpired() {
        // tokenExpiredIn is used as an absolute time in epoch milliseconds, and a value of zero or
        // less counts as not expired. Otherwise the token is reported expired one day early: with
        // an expiry of 1,000,000,000,000, any current time above 999,913,600,000 returns true.
        long expire = WDApplication.getInstance().getLoginInfo().tokenExpiredIn;
        return expire > 0 && System.currentTimeMillis() > expire - 24 * 60 * 60 * 1000;
    }

    public static void putOneFileToQiniu(byte[] data, final String fname, IUploadOneFileToQiNiuCallback callback) {
        // When data is null or empty, nothing is uploaded and the callback is never called.
        if (data != null && data.length > 0) {
            WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
                @Override
                public void onSuccess(String newToken) {
                    //上传文件
                    WDCdnQiNiuUtil.getInstance().uploadFile(data, fname, newToken, (key, info, resp) -> {
                        // A success reports the stored key directly on the upload callback's
                        // thread. A failure is posted to the UI thread with status 0 and the
                        // upload's error text.
                        if (info.isOK()) {
                            if (callback != null) {
                                callback.updateQiNiuSuccess(key);
                            }
                        } else {
                            WDApplication.post2UIRunnable(() -> {
                                if (callback != null) {
                                    callback.updateQiNiuFailure(0, info.error);
                                }
                            });

                        }
                    });
                }

                @Override
                public void onFailure(final int code, final String msg) {
                    // A token failure is passed on with the token service's own code and message.
                    if (callback != null) {
                        callback.updateQiNiuFailure(code, msg);
                    }

                }
            });
        }
    }
    public interface IUploadOneFileToQiNiuCallback {
        void updateQiNiuSuccess(String key);

        void updateQiNiuFailure(int statusCode, String responseString);
    }

    /**
     * Does the same as putOneFileToQiniu but for a File, and without the empty-input guard, so the
     * token request is always made.
     */
    public static void putOneFileToQiNiu(File file, final String fName, IUploadOneFileToQiNiuCallback callback) {
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String newToken) {
                //上传文件
                WDCdnQiNiuUtil.getInstance().uploadFile(file, fName, newToken, (key, info, resp) -> {
                    if (info.isOK()) {
                        if (callback != null) {
                            callback.updateQiNiuSuccess(key);
                        }
                    } else {
                        WDApplication.post2UIRunnable(() -> {
                            if (callback != null) {
                                callback.updateQiNiuFailure(0, info.error);
                            }
                        });

                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if (callback != null) {
                    callback.updateQiNiuFailure(code, msg);
                }

            }
        });
    }

    public interface IUploadMoreFileToQiNiuCallback {
        void updateQiNiuSuccess(List<String> keys);

        void updateQiNiuFailure(String responseString);
    }

    public static void putMoreFileToQiniu(List<File> fileList, List<String> fnameList, IUploadMoreFileToQiNiuCallback callback) {
        WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
            @Override
            public void onSuccess(String newToken) {
                WDCdnQiNiuUtil.getInstance().uploadFile(fileList, fnameList, newToken, (key, info, resp) -> {
                    // Success requires one returned key per requested name: three names returning
                    // three keys succeeds, while a null list or only two keys reports the fixed
                    // text "error by list". Only the count of keys is checked, not which names
                    // they belong to.
                    if ((key != null) && (key.size() == fnameList.size())) {
                        if (callback != null) {
                            callback.updateQiNiuSuccess(key);
                        }
                    } else {
                        WDApplication.post2UIRunnable(() -> {
                            if (callback != null) {
                                callback.updateQiNiuFailure("error by list");
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.updateQiNiuFailure(msg);
                }
            }
        });
    }

    /**
     * Tries sources in order until one gives a non-empty value. On API 26 and above it first uses
     * the IMEI, which needs READ_PHONE_STATE; below API 26 it uses the older device id. After that
     * it falls back to the Wi-Fi MAC address and then to ANDROID_ID.
     */
    public static String getPhoneDeviceId() {
        String NO_DATA = "";
        String deviceId = NO_DATA;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Without the permission on API 26 and above, an empty string is returned at once and
            // none of the fallbacks are tried.
            if (ActivityCompat.checkSelfPermission(WDApplication.getApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return NO_DATA;
            }
            deviceId = PhoneUtils.getIMEI();
        } else {
            deviceId = PhoneUtils.getDeviceId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            WifiManager wifiMan = (WifiManager) WDApplication.getApp().getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            final WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            deviceId = wifiInfo.getMacAddress();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(WDApplication.getApp().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 显示动画
     */
    public static TranslateAnimation showAnimation() {
        // Moves the view along Y from one full view height above its place down to its normal
        // position in 200 ms.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(200);
        return mShowAction;
    }

    /**
     * 隐藏动画
     */
    public static TranslateAnimation hideAnimation(View view) {

        // Does the reverse of showAnimation, moving the view along Y from its place to one view
        // height above it in 200 ms. The listener sets the view to GONE when the animation ends,
        // so it stops taking layout space; the caller still has to start the returned animation on
        // that view.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(200);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return mHiddenAction;
    }
}
