package com.calvolio.corelib.app;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application base. It keeps the running instance for the static getters and hands
 * onCreate to the subclass's onAppCreate.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication sApp;

    public static BaseApplication getInstance() {
        return sApp;
    }

    public static Application getApp() {
        return sApp;
    }

    public static Context getContext() {
        return sApp.getApplicationContext();
    }

    public Application getAppContext() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        onAppCreate();
    }

    public abstract void onAppCreate();
}
