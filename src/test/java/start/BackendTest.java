package start;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import backend.Backend;

/** Base of the tests that start the backend stand-in once per class; its URL reaches the app through transon.api.base. */
public abstract class BackendTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        System.setProperty("transon.api.base", backend.url());
    }

    /** One process, one Application per test: ARouter keeps the first test's in a static (sandbox reuse). */
    @Before
    public void pointARouterAtThisApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
