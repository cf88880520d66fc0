/*
 * Keeps one lazily created, process-wide AppVersionManager. Its getInstance uses double-checked
 * locking on the class with a volatile field.
 */
package app.crash;

import android.content.Context;

import com.calvolio.corelib.entity.login.VersionInfo;

import java.lang.ref.WeakReference;

public class AppVersionManager {

    public static volatile AppVersionManager instance;
    public AppVersionManager(Context context) {
        context = context.getApplicationContext();
    }

    public static AppVersionManager getInstance(Context context) {
        if(instance == null) {
            synchronized (AppVersionManager.class) {
                if(instance == null) {
                    // Only the first successful call reads its context, through a weak reference
                    // at construction. Later calls ignore their argument and return the existing
                    // instance.
                    WeakReference<Context> contextWeakRef = new WeakReference<>(context);
                    instance = new AppVersionManager(contextWeakRef.get());
                }
            }
        }
        return instance;
    }

    public void checkVersion(String name, VersionInfo info, boolean flag) {
    }
}
