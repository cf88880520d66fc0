/*
 * Holds one process-wide RTC setup: a config object, the RtcEngine, a registry that passes engine
 * callbacks to registered handlers, and a stats manager. init builds the singleton; getInstance
 * returns null until init has run. initEngine comes after init. It creates the engine with the
 * registry as its event handler, sets the communication profile, video and beauty options, then
 * loadPreferences copies saved settings into config and statsManager.
 */
package agora.rtc;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvolio.agora.openlive.stats.StatsManager;
import com.calvolio.corelib.app.BaseApplication;

import com.calvolio.agora.openlive.utils.PrefManager;
import app.rtc.ChannelEventDispatcher;
import base.EventHandler;
import base.EventHandlerRegistry;
import base.RtcConfig;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

public class RtcManager {
    public RtcConfig config = new RtcConfig();

    public RtcEngine engine;

    public EventHandlerRegistry eventHandler = new EventHandlerRegistry();

    public StatsManager statsManager;

    /**
     * volatile makes the double-checked locking in init see a fully constructed instance.
     */
    public static volatile RtcManager instance = null;

    public RtcManager(Context context) {
        new ChannelEventDispatcher();

        statsManager = new StatsManager();
    }

    public static RtcManager getInstance() {
        return instance;
    }

    /**
     * Only the first call constructs; later calls return the existing instance and ignore the
     * argument.
     */
    public static RtcManager init(Context context) {
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) {
                    instance = new RtcManager(context);
                }
            }
        }
        return instance;
    }

    public RtcConfig getConfig() {
        return config;
    }

    public void initEngine() {
        // Exceptions are printed, not rethrown. Preferences still load, and engine stays unset if
        // create itself failed.
        try {
            this.engine = RtcEngine.create(BaseApplication.getInstance(), "YOUR_AGORA_APP_ID", eventHandler);

            //通信
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            //视频
            engine.enableVideo();
            //美颜
            engine.setBeautyEffectOptions(true, RtcConstants.BEAUTY_OPTIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadPreferences();
    }

    /**
     * Defaults apply when a key is absent: profile index 3, stats off, mirror values 1, 2 and 1.
     * The stats flag goes to both config and statsManager so the two agree.
     */
    public final void loadPreferences() {
        SharedPreferences pref = PrefManager.getPreferences(BaseApplication.getInstance().getApplicationContext());
        config.setVideoProfileIndex(pref.getInt("pref_profile_index", 3));
        boolean enableStats = pref.getBoolean("pref_enable_stats", false);
        config.setEnableStats(enableStats);
        statsManager.enableStats(enableStats);
        config.setMirrorLocal(pref.getInt("pref_mirror_local", 1));
        config.setMirrorRemote(pref.getInt("pref_mirror_remote", 2));
        config.setMirrorEncode(pref.getInt("pref_mirror_encode", 1));
    }

    public void addEventHandler(EventHandler handler) {
        this.eventHandler.addHandler(handler);
    }

    public void removeEventHandler(EventHandler handler) {
        this.eventHandler.removeHandler(handler);
    }

    public RtcEngine getEngine() {
        return engine;
    }

    public StatsManager getStatsManager() {
        return statsManager;
    }
}
