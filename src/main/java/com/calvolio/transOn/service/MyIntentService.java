/*
 * Runs startup work on the IntentService worker thread. Each handled intent starts the one-key
 * login SDK, registers RCUtil message types according to the AppConfig flag, and queues a new Job
 * with JobManager.
 */
package com.calvolio.transOn.service;

import android.app.IntentService;
import android.content.Intent;

import app.util.LogUtils;

import com.calvolio.rc.RCUtil;

import config.AppConfig;

import job.Job;
import job.JobManager;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
/**
 * an {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class MyIntentService extends IntentService {

    /**
     * Callback target for the SDK init. It only logs the code and message under the initShanyan
     * tag, and nothing else in this class reacts to the init outcome.
     */
    public static void logInitResult(int resultCode, String result) {
        LogUtils.logDebugWithTag("initShanyan", "code:" + resultCode + ", result:" + result);
    }

    public final void initShanyanLogin() {
        OneKeyLoginManager.getInstance().init(
                this.getApplicationContext(),
                "YOUR_APP_ID",
                (code, result) -> logInitResult(code, result));
    }

    public MyIntentService() {
        // The simple class name becomes the name of the worker thread.
        super(MyIntentService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        LogUtils.logDebugWithTag("MyIntentService", "onHandleIntent");

        // The SDK's init result comes back only through the callback passed here, so the RCUtil
        // registration and job queueing below do not wait on it or depend on it.
        initShanyanLogin();

        // Init RCUtil
        RCUtil.getInstance(this).registerMessageTypes(AppConfig.isRongEnabled());

        JobManager.addJob(new Job());
    }
}
