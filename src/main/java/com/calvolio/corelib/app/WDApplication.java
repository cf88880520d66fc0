/*
 * Keeps one shared instance that holds the Application given to initWDSDK. It reads the
 * market-name meta-data and starts ARouter and SpCache. It caches login, user and config objects,
 * which load from SpCache on first read and never come back null. It also owns a worker
 * HandlerThread and a main-looper Handler that start lazily, and the static post2* helpers reach
 * them through the instance. initWDSDK must run before getInstance: if getInstance creates the
 * instance first, initWDSDK only stores the app and skips the meta-data, ARouter and SpCache
 * setup.
 */
package com.calvolio.corelib.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.entity.UserInfo;
import com.calvolio.corelib.entity.WDSystemConfigsInfo;

import app.util.LogUtils;
import app.util.SpCache;

/**
 * Process-wide holder for the app context, cached session objects and the UI and worker handlers.
 * Cached objects are filled lazily from SpCache.
 */
public class WDApplication {
    private static WDApplication instance;

    public static Application mApp;
    public static int normalUnread;
    public static int sheduleUnread;

    private String mUtmSource;
    private Handler mUiHandler = null;
    private Handler mWorkHandler = null;
    private HandlerThread mWorkThread = null;
    private LoginInfo mLoginInfo;
    private UserInfo mUserInfo;
    private WDSystemConfigsInfo configsInfo;


    public static WDApplication getInstance() {
        if (instance == null) {
            synchronized (WDApplication.class) {
                if (instance == null) {
                    instance = new WDApplication();
                }
            }
        }
        return instance;
    }

    public static Application getApp() {
        if (mApp == null) {
            LogUtils.logErrorWithTag("WDApplication", "你需要初始化WD SDK。");
        }
        return mApp;
    }

    /**
     * Stores app on every call, but the setup block runs only while no instance exists, so a
     * second call changes mApp alone.
     */
    public static void initWDSDK(Application app) {
        mApp = app;
        if (instance == null) {
            instance = new WDApplication();
            instance.setUtmSource();
            instance.initARouter();
            SpCache.init(app.getApplicationContext());
        }
    }

    public String getmUtmSource() {
        return mUtmSource;
    }

    private void setUtmSource() {
        ApplicationInfo info = null;
        try {
            info = mApp.getPackageManager().getApplicationInfo(mApp.getPackageName(), PackageManager.GET_META_DATA);
            // Null meta-data gives an empty string, a missing key gives null from getString, and a
            // NameNotFoundException leaves mUtmSource at null.
            mUtmSource = info.metaData != null ? info.metaData.getString("CALVOLIO_UTM_MARKET_NAME") : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initARouter() {
        ARouter.init(BaseApplication.getApp());
    }

    /**
     * Tries the in-memory copy, then SpCache, then an empty object, so it never returns null;
     * getLoginInfo and getUserInfo follow the same three steps.
     */
    public WDSystemConfigsInfo getConfigsInfo() {
        if (configsInfo == null) {
            configsInfo = SpCache.getObject(WDSystemConfigsInfo.class);
            if (configsInfo == null) {
                configsInfo = new WDSystemConfigsInfo();
            }
        }
        return configsInfo;
    }

    public void setConfigsInfo(WDSystemConfigsInfo configsInfo) {
        this.configsInfo = configsInfo;
    }


    public LoginInfo getLoginInfo() {
        if (mLoginInfo == null) {
            mLoginInfo = SpCache.getObject(LoginInfo.class);
            if (mLoginInfo == null) {
                mLoginInfo = new LoginInfo();
            }
        }
        return mLoginInfo;
    }

    public String getLoginUserId() {
        // Returns an empty string while acct is unset, for example when SpCache holds no LoginInfo
        // and a blank one was created.
        if (getLoginInfo().acct == null) {
            return "";
        }
        return String.valueOf(getLoginInfo().acct.id);
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.mLoginInfo = loginInfo;
    }

    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = SpCache.getObject(UserInfo.class);
            if (mUserInfo == null) {
                mUserInfo = new UserInfo();
            }
        }
        return mUserInfo;
    }

    public String getUserId() {
        // Requires acct to be non-null, since there is no empty-string fallback here as in
        // getLoginUserId.
        return String.valueOf(getLoginInfo().acct.id);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public synchronized Handler getWorkHandler() {
        if (mWorkHandler == null) {
            mWorkHandler = new Handler(getWorkLooper());
        }
        return mWorkHandler;
    }

    /**
     * Returns false before the instance exists; otherwise it returns Handler.post's result, which
     * is false once the looper is quitting.
     */
    public static boolean post2WorkRunnable(Runnable r) {
        if (instance == null) {
            return false;
        }
        return instance.getWorkHandler().post(r);
    }

    public static boolean post2UIRunnable(Runnable r) {
        if (instance == null) {
            return false;
        }
        return instance.getUiHandler().post(r);
    }

    public static boolean post2UIDelayed(Runnable r, long delayMillis) {
        if (instance == null) {
            return false;
        }
        return instance.getUiHandler().postDelayed(r, delayMillis);
    }

    public Handler getUiHandler() {
        if (getApp() == null) {
            return null;
        }
        if (mUiHandler == null) {
            mUiHandler = new Handler(getApp().getMainLooper());
        }
        return mUiHandler;
    }

    /**
     * Synchronized together with getWorkHandler so only one worker thread starts; getLooper blocks
     * until the started thread has prepared its looper.
     */
    public synchronized Looper getWorkLooper() {
        if (mWorkThread == null) {
            mWorkThread = new HandlerThread("Rtcclient_WorkThread");
            mWorkThread.start();
        }
        return mWorkThread.getLooper();
    }

    /**
     * Drops the handler, quits the looper and waits up to 200 ms for the thread to end, ignoring
     * interruption; the next getWorkHandler call starts a new thread.
     */
    public void clearWorkThread() {
        if (mWorkHandler != null) {
            mWorkHandler = null;
        }
        if (mWorkThread != null) {
            if (mWorkThread.isAlive()) {
                mWorkThread.quit();
                try {
                    mWorkThread.join(200);
                } catch (InterruptedException e) {
                }
            }
            mWorkThread = null;
        }
    }

    /**
     * Nulls only the in-memory copies, so the next getLoginInfo or getUserInfo reloads whatever
     * SpCache still holds.
     */
    public void clearAll(){
        setLoginInfo(null);
        setUserInfo(null);
    }

    /**
     * Strips one leading T: T123 becomes 123, TT5 becomes T5, and other strings return unchanged.
     */
    public String clearT(String str) {
        // Removal of T
        // 去掉T
        if(str.startsWith("T")){
            str=str.substring(1,str.length());
        }
        return str;
    }

}
