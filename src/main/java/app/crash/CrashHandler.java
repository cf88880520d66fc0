/*
 * Installs itself as the JVM default uncaught-exception handler, keeping whatever handler was
 * installed before. On a crash it posts work to AppEnvironment's worker that sends the exception
 * message and device details to a feedback endpoint, then ends the process. The previous handler
 * sees the crash only when the upload gets an unsuccessful response.
 */
package app.crash;

import android.app.Activity;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.calvolio.corelib.entity.common.FeedBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import net.ApiClient;
import net.ApiResponse;
import retrofit2.Response;
import user.AppEnvironment;
import common.JsonUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set by register; stays null when nothing was installed before, and then the fallback
     * branches do nothing.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public static CrashHandler instance;

    public static CrashHandler getInstance() {
        if(instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * The old handler must be read before installing this one; reversing the order would store
     * this object and make the fallback call itself.
     */
    public void register() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handleException(thread, throwable);
    }

    public final void handleException(final Thread thread, final Throwable throwable) {
        // The upload is handed to a worker so the network call leaves the crashing thread.
        AppEnvironment.postToWorker(() -> uploadLog(throwable, thread));
    }

    private void uploadLog(Throwable throwable, Thread thread) {
        String userId = AppEnvironment.getInstance().getUserIdString();
        List<FeedBack> feedBackList = new ArrayList<>();
        // Only the throwable's message is sent, not its stack trace; the message may be null.
        FeedBack.Log log = new FeedBack.Log(throwable.getMessage(), null);
        FeedBack feedBack = new FeedBack("", JsonUtils.toJson(log));
        feedBackList.add(feedBack);
        Map<String, String> params = new HashMap<>();

        params.put("userId", userId);
        params.put("logs", JsonUtils.toJson(feedBackList));
        params.put("os", "And");
        // Version name and build number are fixed strings here, not read from the installed
        // package.
        params.put("appver", "1.6.3.1");
        params.put("mobileBrand", Build.MODEL);
        params.put("buildVer", String.valueOf(173));
        params.put("network", NetworkUtils.getNetworkType().name());

        params.put("targetId", userId);
        TransApi transApi = ApiClient.getInstance()
                .create(TransApi.class);
        try {
            // execute() is Retrofit's blocking call, so the worker waits here for the server's
            // answer.
            Response<ApiResponse<Boolean>> response = transApi.reportFeedbackCall(params).execute();
            if (response.isSuccessful()) {
                ApiResponse<Boolean> responseRes = response.body();
                // A body with code 200 ends the app without consulting the previous handler. Any
                // other result forwards the crash first, then ends the app.
                if (responseRes != null && responseRes.code == 200) {
                    killApp();
                } else {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, throwable);
                        killApp();
                    }
                }
            } else {
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                    killApp();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            killApp();
        }
    }

    public final void killApp() {
        // Finishes each tracked non-null activity before killing this process by its own pid.
        List<Activity> list = ActivityUtils.getActivityList();
        if (!list.isEmpty()) {
            for (Activity activity : list) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();
    }
}
