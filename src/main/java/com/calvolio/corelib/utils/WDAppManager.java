package com.calvolio.corelib.utils;

import android.content.Context;
import android.widget.Toast;

import com.calvolio.corelib.R;

/**
 * Reaction of the legacy corelib request callbacks (corelib/http/WDBaseCallback) to an expired
 * token (code 250): kickedOfflineByPopOnApi(context, then) tells the user to log in again, then
 * runs `then`.
 */
public class WDAppManager {

    private static final WDAppManager INSTANCE = new WDAppManager();

    public static WDAppManager getAppManager() {
        return INSTANCE;
    }

    public void kickedOfflineByPopOnApi(Context context, Runnable then) {
        Toast.makeText(context, R.string.login_invaid_pls_login_again, Toast.LENGTH_SHORT).show();
        if (then != null) {
            then.run();
        }
    }
}
