package event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.ResultCallback;

/**
 * App-wide event codes (10001 user info changed, 250 login expired, ...): a screen registers
 * itself and gets onResult(null, code, code) on the main thread for every code posted (post and
 * dispatch are the same) until it unregisters.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(ResultCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(ResultCallback callback) {
        callbacks.remove(callback);
    }

    public void post(int code) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> post(code));
            return;
        }
        for (ResultCallback callback : callbacks) {
            callback.onResult(null, code, code);
        }
    }

    public void dispatch(int code) {
        post(code);
    }
}
