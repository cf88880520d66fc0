package com.calvolio.transOn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BackendTest;
import app.util.SpCache;

/** The app's start, the application's part: it starts from the manifest; the SDKs start only once consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTest {
    @Test
    public void startsFromTheManifestAndStartsTheSdksOnlyAfterConsent() {
        TOApplication app = (TOApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TOApplication.getInstance());
        try {
            // first run: no consent stored, no SDK started (initSdks installs the crash handlers: the app's, then Bugly's)
            Thread.setDefaultUncaughtExceptionHandler(null);
            app.onCreate();
            assertNull(Thread.getDefaultUncaughtExceptionHandler());

            // consent stored (SplashActivity's dialog, then MainActivity): the next start runs initSdks
            SpCache.putBoolean("com.calvolio.transon.isFirst", false);
            app.onCreate();
            assertNotNull(Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
