// Stand-in for OpenInstall (install attribution): no attribution server here, so wake-ups carry
// the data of the intent's URI only and registrations are not reported anywhere.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void init(Context context) {
    }

    public static boolean isMainProcess(Context context) {
        return true;
    }

    /** Reports a wake-up only for an intent that carries a URI, as a link opening the app would. */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return false;
        }
        AppData appData = new AppData();
        appData.setChannel(data.getQueryParameter("channelCode"));
        appData.setData(data.getQuery());
        adapter.onWakeUp(appData);
        return true;
    }

    public static void reportRegister() {
    }
}
