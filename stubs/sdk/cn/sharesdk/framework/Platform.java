// Stand-in for ShareSDK's Platform: the WeChat client is not on this device, so authorising or
// reading the user reports a failure through the PlatformActionListener the app sets.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** The package of the platform's client app. */
    protected abstract String clientPackage();

    public boolean isClientValid() {
        Context context = MobSDK.getContext() != null ? MobSDK.getContext() : Utils.getApp();
        try {
            context.getPackageManager().getPackageInfo(clientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The flag is ignored here; in ShareSDK, passing true makes authorisation go through the web
     * page instead of the client app.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    private void fail(int action) {
        PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onError(this, action, new IllegalStateException(getName() + " client is not available")));
        }
    }
}
