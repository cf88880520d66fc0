package start;

import org.junit.AfterClass;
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

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
