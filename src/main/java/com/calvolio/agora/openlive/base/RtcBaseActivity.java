/*
 * Gives the call and meeting screens the shared RTC engine, stats and config, and manages video
 * renderers bound to one user in one channel. initData runs overridable hooks in a fixed order:
 * intent data, then data, then listeners, then onViewReady. So a subclass can rely on its intent
 * values being read before its listeners are wired. A video is shown by creating a renderer,
 * binding it to the engine with a hidden-mode canvas and making it the container's only child. It
 * is removed by binding a canvas with a null view for the same uid and channel, then emptying the
 * container. The stats callbacks and onGlobalLayoutCompleted are empty hooks for subclasses.
 */
package com.calvolio.agora.openlive.base;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calvolio.agora.openlive.stats.StatsManager;
import com.calvolio.corelib.base.BaseActivity;

import agora.rtc.RtcManager;
import base.BasePresenter;
import base.RtcConfig;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Base of the call and meeting screens: BaseActivity with the app's RTC engine (RtcManager), its
 * stats and config, and the video views: createSurfaceView makes a renderer for a user of a
 * channel (local or remote), setupVideo puts it into a container, removeRemoteVideo takes it out.
 * The other names the screens use for these are one-line aliases. isCalling / incomingCall are
 * the app-wide call flags.
 */
public abstract class RtcBaseActivity<T extends BasePresenter> extends BaseActivity<T> {

    /**
     * Static, so one value is shared by every screen extending this class for the life of the
     * process.
     */
    public static boolean isCalling;

    public static boolean incomingCall;

    /**
     * Every accessor asks the RtcManager singleton again instead of caching, so if the manager
     * swaps its engine the next call already gets the new one.
     */
    public RtcEngine rtcEngine() {
        return RtcManager.getInstance().getEngine();
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine();
    }

    public StatsManager statsManager() {
        return RtcManager.getInstance().getStatsManager();
    }

    public StatsManager getRtcData() {
        return statsManager();
    }

    public RtcConfig config() {
        return RtcManager.getInstance().getConfig();
    }

    public RtcConfig getEngineConfig() {
        return config();
    }

    @Override
    protected void initView() {
        initWidgets();
    }

    public void initWidgets() {
    }

    /**
     * The order matters to subclasses: for example, a listener set up in initListeners can use
     * fields filled in initIntentData or initData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initIntentData(savedInstanceState);
        initData();
        initListeners(savedInstanceState);
        onViewReady(savedInstanceState);
    }

    public void initIntentData(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initListeners(Bundle savedInstanceState) {
    }

    public void onViewReady(Bundle savedInstanceState) {
    }

    /**
     * The local renderer gets setZOrderMediaOverlay(true) so its surface draws above another
     * SurfaceView, such as a small preview over a full-screen remote video. RENDER_MODE_HIDDEN
     * fills the view and crops what overflows. channelId may be null, as setupLocalVideo passes.
     */
    public SurfaceView createSurfaceView(int uid, String channelId, boolean local) {
        SurfaceView surface = RtcEngine.CreateRendererView(this);
        VideoCanvas canvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, channelId, uid);
        if (local) {
            surface.setZOrderMediaOverlay(true);
            rtcEngine().setupLocalVideo(canvas);
        } else {
            rtcEngine().setupRemoteVideo(canvas);
        }
        return surface;
    }

    public SurfaceView createVideoView(int uid, String channelId, boolean local) {
        return createSurfaceView(uid, channelId, local);
    }

    public SurfaceView prepareRtcVideo(int uid, String channelId, boolean local) {
        return createSurfaceView(uid, channelId, local);
    }

    public void removeRtcVideo(int uid, String channelId, boolean local) {
        // A canvas with a null view unbinds whatever renderer the engine holds for this uid, so
        // uid, channelId and local should match the values used when the view was created.
        VideoCanvas canvas = new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, channelId, uid);
        if (local) {
            rtcEngine().setupLocalVideo(canvas);
        } else {
            rtcEngine().setupRemoteVideo(canvas);
        }
    }

    public void releaseVideo(int uid, String channelId, boolean local) {
        removeRtcVideo(uid, channelId, local);
    }

    public void updateRemoteVideo(int uid, String channelId, boolean local) {
        removeRtcVideo(uid, channelId, local);
    }

    /**
     * Clearing first keeps exactly one renderer in the container, so calling this twice replaces
     * the surface instead of stacking a second one.
     */
    public void setupVideo(int uid, String channelId, ViewGroup container, boolean local) {
        container.removeAllViews();
        container.addView(createSurfaceView(uid, channelId, local));
    }

    public void addLocalSurfaceView(int uid, String channelId, ViewGroup container, boolean local) {
        setupVideo(uid, channelId, container, local);
    }

    public void setupRemoteVideo(int uid, String channelId, ViewGroup container, boolean local) {
        setupVideo(uid, channelId, container, local);
    }

    public void addRemoteVideo(int uid, String channelId, ViewGroup container, boolean local) {
        setupVideo(uid, channelId, container, local);
    }

    public void showRemoteVideo(int uid, String channelId, ViewGroup container, boolean local) {
        setupVideo(uid, channelId, container, local);
    }

    /**
     * The local preview is bound with a null channelId, so to take it down call removeRtcVideo or
     * removeRemoteVideo with the same uid, a null channelId and local set to true.
     */
    public void setupLocalVideo(int uid, ViewGroup container) {
        setupVideo(uid, null, container, true);
    }

    /**
     * Unbinds from the engine before the view leaves the layout, so the engine stops drawing to a
     * surface that is no longer shown.
     */
    public void removeRemoteVideo(int uid, String channelId, ViewGroup container, boolean local) {
        removeRtcVideo(uid, channelId, local);
        container.removeAllViews();
    }

    public void resetRemoteVideo(int uid, String channelId, ViewGroup container, boolean local) {
        removeRemoteVideo(uid, channelId, container, local);
    }

    public void clearVideoContainer(ViewGroup container) {
        container.removeAllViews();
    }

    /**
     * Adding FLAG_FULLSCREEN hides the status bar for this window, and clearing it brings the bar
     * back.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setStatusBarColor(int colorRes) {
        setStatusBarColor2(colorRes);
    }

    public void setStatusBarLightMode(boolean light) {
        setLightStatusBar(light);
    }

    /**
     * Passes dark unchanged as the light flag, so this method, setStatusBarLightMode and
     * setStatusBarLight all behave the same.
     */
    public void setStatusBarDarkFont(boolean dark) {
        setLightStatusBar(dark);
    }

    public void setStatusBarLight(boolean light) {
        setLightStatusBar(light);
    }

    /**
     * These are empty defaults for subclasses to override, and this class never calls them itself.
     */
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    }

    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
    }

    protected void onGlobalLayoutCompleted() {
    }
}
