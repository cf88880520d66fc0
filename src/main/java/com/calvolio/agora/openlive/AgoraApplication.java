/*
 * Holds one process-wide RTC engine together with the shared engine settings, stats manager and
 * event dispatchers. getInstance creates the single instance lazily. initAgora must then be called
 * to build the engine and load saved settings. The engine is created with mHandler, so its
 * callbacks reach every EventHandler added through registerEventHandler. getAgoraApp returns null
 * until getInstance has run once.
 */
package com.calvolio.agora.openlive;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvolio.agora.openlive.channel.AgoraChannelEventHandler;
import com.calvolio.agora.openlive.channel.ChannelEventHandler;
import com.calvolio.agora.openlive.rtc.AgoraEventHandler;
import com.calvolio.agora.openlive.rtc.EngineConfig;
import com.calvolio.agora.openlive.rtc.EventHandler;
import com.calvolio.agora.openlive.stats.StatsManager;
import com.calvolio.agora.openlive.utils.FileUtil;
import com.calvolio.agora.openlive.utils.PrefManager;
import com.calvolio.corelib.app.BaseApplication;

import io.agora.rtc.RtcEngine;

public class AgoraApplication {

    private static volatile AgoraApplication instance;

    private Context mContext;

    private RtcEngine mRtcEngine;

    private EngineConfig mGlobalConfig = new EngineConfig();

    private AgoraEventHandler mHandler = new AgoraEventHandler();

    private AgoraChannelEventHandler mChannelHandler = new AgoraChannelEventHandler();

    private StatsManager mStatsManager = new StatsManager();

    public AgoraApplication(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The context from
     * later calls is ignored: only the first caller's context is kept.
     */
    public static AgoraApplication getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AgoraApplication.class) {
                if (instance == null) {
                    instance = new AgoraApplication(mContext);
                }
            }
        }
        return instance;
    }

    public void initAgora() {
        try {
            // The app id comes from a string resource, so mContext must already be set. mHandler
            // is passed here, so every engine event reaches the handlers registered on it.
            mRtcEngine = RtcEngine.create(BaseApplication.getApp(), mContext.getString(R.string.private_app_id), mHandler);
            mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.enableVideo();
            mRtcEngine.setBeautyEffectOptions(true, Constants.DEFAULT_BEAUTY_OPTIONS);
            mRtcEngine.setLogFilter(io.agora.rtc.Constants.LOG_FILTER_DEBUG);
            mRtcEngine.setLogFile(FileUtil.initializeLogFile(BaseApplication.getApp()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initConfig();
    }

    public static AgoraApplication getAgoraApp() {
        return instance;
    }

    private void initConfig() {
        SharedPreferences pref = PrefManager.getPreferences(BaseApplication.getApp().getApplicationContext());
        // Falls back to profile index 3 when no value has been saved.
        mGlobalConfig.setVideoDimenIndex(pref.getInt("pref_profile_index", 3));

        // The same flag is pushed into both the config and the stats manager so the two stay in
        // step.
        boolean showStats = pref.getBoolean("pref_enable_stats", false);
        mGlobalConfig.setIfShowVideoStats(showStats);
        mStatsManager.enableStats(showStats);

        // Each mirror index defaults to 0 when unset.
        mGlobalConfig.setMirrorLocalIndex(pref.getInt("pref_mirror_local", 0));
        mGlobalConfig.setMirrorRemoteIndex(pref.getInt("pref_mirror_remote", 0));
        mGlobalConfig.setMirrorEncodeIndex(pref.getInt("pref_mirror_encode", 0));
    }

    public EngineConfig engineConfig() {
        return mGlobalConfig;
    }

    public RtcEngine rtcEngine() {
        return mRtcEngine;
    }

    public StatsManager statsManager() {
        return mStatsManager;
    }

    public void registerEventHandler(EventHandler handler) {
        mHandler.addHandler(handler);
    }

    public void removeEventHandler(EventHandler handler) {
        mHandler.removeHandler(handler);
    }

    public void registerChannelEventHandler(ChannelEventHandler handler) {
        mChannelHandler.addHandler(handler);
    }

    public void removeChannelEventHandler(ChannelEventHandler handler) {
        mChannelHandler.removeHandler(handler);
    }

    /**
     * Destroys the SDK's engine through the static call. The mRtcEngine field still refers to the
     * destroyed object afterwards.
     */
    public void onDestroy() {
        RtcEngine.destroy();
    }
}
