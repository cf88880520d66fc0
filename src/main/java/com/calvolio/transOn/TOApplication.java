/*
 * Sets up app-wide state when the application is created. It stores itself as the static instance,
 * sets the two API base URLs from system properties with fallbacks, and initializes SpCache and
 * AppEnvironment. It calls initSdks only when the stored first-run flag is false. initSdks brings
 * up one-key login, OpenInstall, WeChat auth, RTC and Rong IM, then installs the default SSL
 * socket factory, the crash handler and Bugly. A Job is queued on every start.
 */
package com.calvolio.transOn;

import android.os.Build;
import android.text.TextUtils;

import user.AppEnvironment;

import com.fm.openinstall.OpenInstall;
import com.tencent.bugly.crashreport.CrashReport;
import com.calvolio.corelib.app.BaseApplication;
import com.calvolio.corelib.http.RetrofitFactory;
import com.calvolio.rc.RCUtil;
import com.calvolio.share.WeChatAuthManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import config.AppConfig;

import net.ApiManager;

import app.util.CommonUtils;
import app.util.LogUtils;
import app.util.SpCache;

import job.Job;
import job.JobManager;

import agora.rtc.RtcManager;

import app.crash.CrashHandler;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

public class TOApplication extends BaseApplication {

    public static TOApplication sInstance;

    public static TOApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onAppCreate() {
        sInstance = this;
        ApiManager.setBaseUrl(System.getProperty("transon.api.base", "https://api.example/"));
        RetrofitFactory.setBaseUrl(System.getProperty("transon.app.api.base", "https://api.app.example/"));

        // SpCache must be initialized here, before the first-run flag is read from it a few lines
        // below.
        SpCache.init(getApplicationContext());

        AppEnvironment.init(getAppContext());

        // A missing key counts as a first run, so a fresh install skips the SDK setup on this
        // start.
        boolean isFirst = SpCache.getBoolean("com.calvolio.transon.isFirst", true);
        if (!isFirst) {
            initSdks();
        }

        JobManager.addJob(new Job());
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim also strips the trailing NUL bytes, so
     * "com.calvolio.transOn\0" becomes "com.calvolio.transOn". Any read error is printed, and null
     * is returned.
     */
    public final String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public final void initBugly() {
        // 获取当前包名
        String packageName = getApplicationContext().getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion("1.6.3.1");
        strategy.setAppPackageName(packageName);
        strategy.setAppChannel("transOn");
        // Reports are uploaded only from the main process, whose name equals the package name; an
        // unreadable name (null) is also treated as the main process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setDeviceID(CommonUtils.getDeviceId());
        // The model and SDK level are joined with "=", e.g. "Pixel 6=33".
        strategy.setDeviceModel(android.os.Build.MODEL + "=" + Build.VERSION.SDK_INT);
        // 初始化Bugly
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public void initSdks() {
        initShanyanLogin();
        initOpenInstall();
        // WeChatAuthManager needs the Application here, because its later toasts and the MobSDK
        // setup use it.
        WeChatAuthManager.getInstance().init(this);
        RtcManager.init(this).initEngine();
        // Rong IM init and message-type registration receive the same AppConfig flag, so both
        // follow one setting.
        RCUtil.getInstance(this).initRongIM(AppConfig.isRongImInit());
        RCUtil.getInstance(this).registerMessageTypes(AppConfig.isRongImInit());

        initSslContext();
        CrashHandler.getInstance().register();
        initBugly();
    }

    public final void initOpenInstall() {
        OpenInstall.init(getApplicationContext());
    }

    public final void initShanyanLogin() {
        OneKeyLoginManager oneKeyLoginManager = OneKeyLoginManager.getInstance();
        // The init result is only logged, through logShanyanResult; a failure does not stop the
        // remaining SDK setup.
        oneKeyLoginManager.init(getApplicationContext(), "YOUR_SHANYAN_APP_ID",
                (code, result) -> logShanyanResult(code, result));
    }

    public static void logShanyanResult(int code, String result) {
        LogUtils.logDebugWithTag("initShanyan","code:" + code + ", result:" + result);
    }

    public static void initSslContext() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Default trust managers: server certificates and host names are verified as usual
            sc.init(null, null, new SecureRandom());
            // HttpsURLConnection instances created after this call use the new factory. If
            // getInstance or init throws, the exception is swallowed and the previous default
            // stays.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

}
