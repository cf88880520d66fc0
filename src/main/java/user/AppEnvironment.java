/*
 * Process-wide holder for app state: the Application, a lazily created singleton, a database
 * session, main and worker handlers, and cached login, user, config, language and token values.
 * init must run first. It stores the Application and, on the first call only, builds the instance
 * and sets up locales, market name and router. The login, user and config getters fall back to
 * SpCache and then to a new empty object, so they never return null. Worker work runs on a lazily
 * started HandlerThread that stopWorkThread tears down, and the next worker request starts a fresh
 * one.
 */
package user;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calvolio.corelib.app.BaseApplication;
import com.calvolio.corelib.entity.WDSystemConfigsInfo;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.Acct;
import com.calvolio.corelib.entity.login.LoginInfo;

import app.db.DaoMaster;
import app.db.DaoSession;

import java.util.Locale;

import router.Router;
import app.util.LogUtils;
import app.util.SpCache;

public class AppEnvironment {

    /**
     * Null until init runs, and while it is null getMainHandler returns null, so postMain and
     * postMainDelayed return false.
     */
    public static Application application;
    public static AppEnvironment instance;
    /**
     * Opened lazily by getTransDatabase or getTransDao, then kept for the life of the instance.
     */
    public DaoMaster transDatabase;
    public DaoSession transDao;
    public Handler mainHandler = null;
    public Handler workHandler = null;
    public HandlerThread workThread = null;

    public UserInfo userInfo;
    public LoginInfo loginInfo;
    public WDSystemConfigsInfo systemConfig;
    public String languageCode;
    public String marketName;
    public String token;

    /**
     * Set only by initLocales, which runs from init.
     */
    public Locale spanishLocale;
    public Locale vietnameseLocale;
    public Locale russianLocale;

    public static Application getApplication() {
        if (application == null) {
            // Logs a reminder when accessed before init, but still returns null.
            LogUtils.logDebugWithTag("WDApplication", "你需要初始化WD SDK。");
        }
        return application;
    }

    public static AppEnvironment getInstance() {
        if (instance == null) {
            // Double-checked creation. Unlike init, this path skips locale, market name and router
            // setup.
            synchronized (AppEnvironment.class) {
                if (instance == null) {
                    instance = new AppEnvironment();
                }
            }
        }
        return instance;
    }

    public static void init(Application context) {
        application = context;
        // A later call updates application but keeps the existing instance and does not repeat
        // setup. If getInstance ran before init, init skips setup entirely, leaving the locales
        // and market name null.
        if (instance == null) {
            instance = new AppEnvironment();
            instance.initLocales();
            instance.loadMarketName();
            instance.initLibrary();
        }
    }

    /**
     * Returns false when no instance or main handler exists; otherwise reports whether the handler accepted the
     * runnable.
     */
    public static boolean postMain(Runnable runnable) {
        if (instance == null) return false;
        Handler handler = instance.getMainHandler();
        return handler != null && handler.post(runnable);
    }

    /**
     * Follows the same null rules as postMain. The delay is in milliseconds.
     */
    public static boolean postMainDelayed(Runnable runnable, long delayMillis) {
        if (instance == null) return false;
        Handler handler = instance.getMainHandler();
        return handler != null && handler.postDelayed(runnable, delayMillis);
    }

    public static boolean postToWorker(Runnable runnable) {
        if (instance == null) return false;
        // No null check is needed because getWorkHandler always creates a handler, starting the
        // worker thread if needed, including after stopWorkThread.
        return instance.getWorkHandler().post(runnable);
    }

    public boolean checkPermission(String permission) {
        // Checks against the Application stored by init.
        int requestPermissionIsOk = ContextCompat.checkSelfPermission(application,
                permission);
        LogUtils.logDebugWithTag("hdl", "requestPermissionIsOk=" + requestPermissionIsOk);
        if (requestPermissionIsOk != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        // Persisted so that getLanguageCode can restore it when the field is empty.
        SpCache.putString("wd_app_lng_code", languageCode);
    }

    public void setSystemConfig(WDSystemConfigsInfo systemConfig) {
        this.systemConfig = systemConfig;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Reads CALVOLIO_UTM_MARKET_NAME from manifest meta-data: no meta-data gives "", a missing key
     * gives null, and a lookup failure leaves the field unchanged.
     */
    public final void loadMarketName() {
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                marketName = bundle.getString("CALVOLIO_UTM_MARKET_NAME");
            } else {
                marketName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Clears only the in-memory copies. The token and the SpCache copies stay, so the next
     * getLoginInfo or getUserInfo reloads the cached values.
     */
    public void clearSession() {
        setLoginInfo(null);
        setUserInfo(null);
    }

    public String trimTPrefix(String accountId) {
        String tPrefix = "T";
        // Removes one leading "T" only: "T12345" becomes "12345", and "TT1" becomes "T1". A null
        // id throws NullPointerException.
        if (accountId.startsWith(tPrefix)) {
            accountId = accountId.substring(1, accountId.length());
        }
        return accountId;
    }

    public void stopWorkThread() {
        if (workHandler != null) {
            // Drops the handler first, so getWorkHandler later binds a new handler to a new
            // thread's looper.
            workHandler = null;
        }
        if (workThread != null) {
            if (workThread.isAlive()) {
                // quit discards pending messages without delivering them. The join then waits at
                // most 200 ms, and an interrupt during the wait is ignored.
                workThread.quit();
                try {
                    workThread.join(200);
                } catch (InterruptedException e) {
                }
            }
            // Cleared even if the thread is still alive after the timeout.
            workThread = null;
        }
    }

    public String getLanguageCode() {
        // A null or empty field is reloaded from SpCache, which may itself return null.
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = SpCache.getString("wd_app_lng_code");
        }
        return languageCode;
    }

    public WDSystemConfigsInfo getSystemConfig() {
        if (systemConfig == null) {
            systemConfig = SpCache.getObject(WDSystemConfigsInfo.class);
            if (systemConfig == null) {
                systemConfig = new WDSystemConfigsInfo();
            }
        }
        return systemConfig;
    }

    public DaoMaster getTransDatabase(Context context) {
        if (transDatabase == null) {
            // Opens or creates the "dbTrans" database on the calling thread when first needed.
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "dbTrans", null);
            transDatabase = new DaoMaster(devOpenHelper.getWritableDatabase());
        }
        return transDatabase;
    }

    public DaoSession getTransDao(Context context) {
        if (transDao == null) {
            if (transDatabase == null) {
                transDatabase = getTransDatabase(context);
            }
            // A single session is created from the database and then reused.
            transDao = transDatabase.newSession();
        }
        return transDao;
    }

    public Locale getSpanishLocale() {
        return spanishLocale;
    }

    public Locale getRussianLocale() {
        return russianLocale;
    }

    public Locale getVietnameseLocale() {
        return vietnameseLocale;
    }

    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = SpCache.getObject(LoginInfo.class);
            if (loginInfo == null) {
                loginInfo = new LoginInfo();
            }
        }
        return loginInfo;
    }

    public String getAcctIdString() {
        String acctIdString = "";
        // When login has no account, one is created from the user's id and stored in the cached
        // LoginInfo. For example, userId 42 gives "42".
        if (getLoginInfo().acct == null) {
            getLoginInfo().acct = new Acct();
            getLoginInfo().acct.id = this.getUserInfo().userId;
            acctIdString = String.valueOf(getUserInfo().userId);
        } else {
            acctIdString = String.valueOf(getLoginInfo().acct.id);
        }
        return acctIdString;
    }

    public String getMarketName() {
        return marketName;
    }

    public Handler getMainHandler() {
        // No handler can exist until init has stored the Application.
        if (getApplication() == null) {
            return null;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(getApplication().getMainLooper());
        }
        return mainHandler;
    }

    public String getUserIdString() {
        String userIdString = String.valueOf(this.getUserInfo().userId);
        if (TextUtils.isEmpty(userIdString)) {
            userIdString = this.getAcctIdString();
        }
        return userIdString;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = SpCache.getObject(UserInfo.class);
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        // A user id of 0 counts as unset and is filled from the login account. For example, a
        // cached id of 0 with acct.id 77 becomes 77.
        if (userInfo.userId == 0 && this.getLoginInfo().acct != null) {
            userInfo.userId = this.getLoginInfo().acct.id;
        }
        return userInfo;
    }

    public synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            workHandler = new Handler(getWorkLooper());
        }
        return workHandler;
    }

    public synchronized Looper getWorkLooper() {
        if (workThread == null) {
            workThread = new HandlerThread("Rtcclient_WorkThread");
            // Started once. getLooper blocks until the thread's looper is ready.
            workThread.start();
        }

        return workThread.getLooper();
    }

    public String getToken() {
        return token;
    }

    public final void initLibrary() {
        // The router receives BaseApplication's instance, not the stored application.
        Router.init(BaseApplication.getInstance());
    }

    public final void initLocales() {
        // Language-only locales with an empty country.
        spanishLocale = new Locale("es", "");
        vietnameseLocale = new Locale("vi", "");
        russianLocale = new Locale("ru", "");
    }
}
