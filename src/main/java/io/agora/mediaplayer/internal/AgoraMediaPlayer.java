/*
 * Java side of a native media player: the constructor loads the native libraries, allocates two
 * direct buffers and hands them, with a weak reference to itself, to native setup, while the
 * playback methods forward straight to native calls. Native code calls back into the static
 * postEvent, onVideoFrame and onAudioFrame. Player events are queued to an InternalEventHandler
 * and reach MediaPlayerObserver objects on that handler's looper thread, while frames are copied
 * out of the shared buffers and given to frame observers on the calling thread. destroy detaches
 * the handler, clears the observers, tears down the native player and sets mNativeMediaPlayerId to
 * 0 so queued events are dropped.
 */
package io.agora.mediaplayer.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import io.agora.mediaplayer.AudioFrameObserver;
import io.agora.mediaplayer.Constants;
import io.agora.mediaplayer.MediaPlayerObserver;
import io.agora.mediaplayer.VideoFrameObserver;
import io.agora.mediaplayer.data.AudioFrame;
import io.agora.mediaplayer.data.MediaStreamInfo;
import io.agora.mediaplayer.data.VideoFrame;
import io.agora.mediaplayer.utils.ToolUtil;
import io.agora.rtc2.internal.Logging;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AgoraMediaPlayer implements IMediaPlayerKit {

    private static final String TAG = AgoraMediaPlayer.class.getSimpleName() + "[player]";


    /**
     * postEvent uses CallbackMessage.getWhat() as Message.what, and handleMessage switches on
     * these values to pick the observer method.
     */
    private static final int PLAYER_STATE_CHANGED = 0;
    private static final int POSITION_CHANGED = 1;
    private static final int PLAYER_EVENT = 2;
    private static final int META_DATA = 3;
    private static final int BUFFER_UPDATE = 4;

    /**
     * Capacities of the direct buffers shared with native code; the frame callbacks set limits
     * inside them, and a limit above capacity makes ByteBuffer.limit throw
     * IllegalArgumentException.
     */
    private static final int VIDEO_DEFAULT_BUFFER_SIZE = 3499200;
    private static final int AUDIO_DEFAULT_BUFFER_SIZE = 8192;

    /**
     * handleMessage treats 0 as a destroyed player and drops its events; destroy sets it to 0.
     */
    public long mNativeMediaPlayerId;

    /**
     * Only read for logging in this class.
     */
    public long mNativetestrId;

    private InternalEventHandler mEventHandler;

    private Context mContext;

    /**
     * Taken by postEvent around posting and by destroy around clearing mEventHandler, so once
     * destroy has cleared it no new message is posted.
     */
    private Lock lock;

    private List<VideoFrameObserver> mVideoFrameOsbservers;
    private List<AudioFrameObserver> mAudioFrameObservers;
    private List<MediaPlayerObserver> mPlayerObservers;

    private static String LIB_NAME = "AgoraMediaPlayer";
    private static String LIB_FFMPEG_NAME = "agora-player-ffmpeg";

    private static volatile boolean mIsLibLoaded = false;
    /**
     * Set before the libraries load and checked under the class lock, so players created later
     * skip loading.
     */
    private static boolean isLoadNative = false;
    private View renderView = null;

    private long mNativeAndroidIO;
    private long mNativeMediaDataSource;
    private int mListenerContext;
    /**
     * Direct buffers shared with native code; each frame callback copies its frame out of one of
     * them, and destroy nulls both.
     */
    public ByteBuffer audioBuffer = null;
    public ByteBuffer videoBuffer = null;

    public static synchronized void loadLibraries() {
        if (!isLoadNative) {
            isLoadNative = true;
            System.loadLibrary(LIB_NAME);
            System.loadLibrary(LIB_FFMPEG_NAME);
            Logging.i(TAG, "loadLibrary");
        }
    }

    // 由 native 层调用，把回调转发到事件 Handler
    private static void postEvent(CallbackMessage obj) {
        Logging.i(TAG, "post_event:" + obj.getWhat() + " " + obj.getState() + " " + obj.getValue() + " " + obj.getError());
        // A missing weak reference, or one whose player has been collected, drops the event.
        if (obj.getNativePlayer() == null) {
            return;
        }
        AgoraMediaPlayer mp = ((WeakReference<AgoraMediaPlayer>) obj.getNativePlayer()).get();
        if (mp == null) {
            return;
        }
        // Holding the lock keeps destroy from nulling mEventHandler between the null check and
        // sendMessage.
        mp.lock.lock();
        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(obj.getWhat(), obj);
            mp.mEventHandler.sendMessage(m);
        }
        mp.lock.unlock();
    }

    private static void onVideoFrame(Object nativePlayer, int format, int width, int height, int rotation, int mirrored, long timestamp_ms) {
        AgoraMediaPlayer mp = ((WeakReference<AgoraMediaPlayer>) nativePlayer).get();
        if (mp == null) {
            return;
        }
        // The frame is width*height*3/2 bytes, e.g. 1280x720 gives 1,382,400, which fits in
        // VIDEO_DEFAULT_BUFFER_SIZE.
        int totalSize = width * height * 3 / 2;
        final byte[] buf = new byte[totalSize];
        // limit and get copy bytes 0 to totalSize into buf and move position to totalSize; flip
        // then sets position back to 0 with limit at totalSize, so the VideoFrame sees exactly
        // this frame and the next call reads from the start again.
        mp.videoBuffer.limit(totalSize);
        mp.videoBuffer.get(buf);
        mp.videoBuffer.flip();

        VideoFrame videoFrame = new VideoFrame(format, mp.videoBuffer, buf, width, height, rotation, mirrored, timestamp_ms);
        // Observers run on this callback's thread while the list's monitor is held, so register
        // and unregister calls from other threads wait until delivery ends.
        synchronized (mp.mVideoFrameOsbservers) {
            for (VideoFrameObserver obs : mp.mVideoFrameOsbservers) {
                obs.onFrame(videoFrame);
            }
        }
    }

    private static void onAudioFrame(Object nativePlayer, int dataSize, int sampleRate, int bytesPerSample, int channels, long timestamp_ms) {
        AgoraMediaPlayer mp = ((WeakReference<AgoraMediaPlayer>) nativePlayer).get();
        if (mp == null) {
            return;
        }
        // The byte count is dataSize times channels, e.g. 1024 and 2 give 2048, within the
        // 8192-byte audio buffer; the buffer is then read and flipped as in onVideoFrame.
        int totalSize = dataSize * channels;
        final byte[] buf = new byte[totalSize];
        mp.audioBuffer.limit(totalSize);
        mp.audioBuffer.get(buf);
        mp.audioBuffer.flip();

        AudioFrame audioFrame = new AudioFrame(mp.audioBuffer, buf, sampleRate, channels, bytesPerSample, dataSize, timestamp_ms);

        // Notify all audio observers.
        synchronized (mp.mAudioFrameObservers) {
            for (AudioFrameObserver obs : mp.mAudioFrameObservers) {
                obs.onFrame(audioFrame);
            }
        }
    }


    public AgoraMediaPlayer(Context context) {
        // The libraries must be loaded before the first native call below.
        loadLibraries();

        lock = new ReentrantLock();
        Logging.i(TAG, "fild id:" + mNativeMediaPlayerId + " " + mNativetestrId + " " + this);

        //计算机申请出来的内存
        videoBuffer = ByteBuffer.allocateDirect(VIDEO_DEFAULT_BUFFER_SIZE);
        // Both direct buffers go to nativeSetupPlayer together with a weak reference, which the
        // static callbacks resolve back to this player without keeping it alive.
        audioBuffer = ByteBuffer.allocateDirect(AUDIO_DEFAULT_BUFFER_SIZE);
        //注意这里传入的WeakReference
        nativeSetupPlayer(new WeakReference<>(this), context, videoBuffer, audioBuffer);
        mVideoFrameOsbservers = new ArrayList<>();
        mAudioFrameObservers = new ArrayList<>();
        mPlayerObservers = new ArrayList<>();

        mContext = context;
        // With a null argument the event handler binds to the constructing thread's looper, or to
        // the main looper if that thread has none, so observer callbacks run there.
        setLooper(null);
    }

    @Override
    public int open(String url, long startPos) {
        int ret;

        AudioManager audioManager = null;
        if (mContext != null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager != null) {

            // 判断是否插入耳机
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            boolean btHeadsetOn = false;
            if (adapter != null) {
                try {
                    // 2 is the connected state of the headset profile; a SecurityException, e.g.
                    // without Bluetooth permission, counts as not connected.
                    btHeadsetOn = 2 == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                } catch (SecurityException e) {
                    btHeadsetOn = false;
                }
            }
            // Speakerphone is turned on only when neither a wired nor a Bluetooth headset is
            // connected, and this check runs only when a context was given.
            if (!audioManager.isWiredHeadsetOn() && !btHeadsetOn) {
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setSpeakerphoneOn(false);
            }
        }
        Logging.i(TAG, "startPos");
        Logging.i(TAG, "[player_java] open fild id:" + mNativeMediaPlayerId + " " + mNativetestrId);
        ret = nativeOpen(url, startPos);
        return ret;
    }

    @Override
    public int setView(View view) {
        Logging.i(TAG, "[player_java] setView id:" + mNativeMediaPlayerId + " " + mNativetestrId);
        // The view is kept until destroy and also passed to native rendering.
        renderView = view;
        return nativeSetview(renderView);
    }

    @Override
    public int play() {
        Logging.i(TAG, "[player_java] play fild id:" + mNativeMediaPlayerId + " " + mNativetestrId);
        return nativePlay();
    }

    @Override
    public int pause() {
        return nativePause();
    }

    @Override
    public int stop() {
        return nativeStop();
    }

    @Override
    public int seek(long newPos) {
        return nativeSeek(newPos);
    }

    @Override
    public int mute(boolean mute) {
        return nativeMute(mute);
    }

    @Override
    public boolean isMuted() {
        return nativeIsmuted();
    }

    @Override
    public int adjustPlayoutVolume(int volume) {
        return nativeAdjustPlayoutVolume(volume);
    }

    @Override
    public int getPlayoutVolume() {
        return nativeGetPlayoutVolume();
    }

    @Override
    public int setExternalSubtitle(String url) {
        return nativeSetExternalSubtitle(url);
    }

    @Override
    public int selectAudioTrack(int index) {
        return nativeSelectAudioTrack(index);
    }

    @Override
    public int setLoopCount(int loopCount) {
        return nativeSetLoopCount(loopCount);
    }

    @Override
    public int setPlayerOption(String key, int value) {
        return nativeSetPlayerOption(key, value);
    }

    @Override
    public int setPlayerOptionString(String key, String value) {
        return nativeSetPlayerOptionString(key, value);
    }

    @Override
    public int setRenderMode(int renderMode) {
        return nativeSetRenderMode(renderMode);
    }

    @Override
    public int setLogFile(String file) {
        return nativeSetLogFile(file);
    }

    @Override
    public int setLogFilter(int filter) {
        // Only bits 0 to 3 and bit 11 pass through, e.g. 0xFFFF becomes 0x80F.
        return nativeSetLogFilter(filter & 0x80f);
    }

    @Override
    public int changePlaybackSpeed(Constants.MediaPlayerPlaybackSpeed speed) {
        // The enum is turned into its int through Constants before it crosses to native code.
        return nativeChangePlaybackSpeed(Constants.MediaPlayerPlaybackSpeed.getValue(speed));
    }

    @Override
    public long getDuration() {
        return nativeGetDuration();
    }

    @Override
    public long getPlayPosition() {
        return nativeGetPlayPosition();
    }

    @Override
    public int getState() {
        return nativeGetState();
    }

    @Override
    public String getPlayerSdkVersion() {
        return nativeGetPlayerSdkVersion();
    }

    @Override
    public MediaStreamInfo getStreamInfo(int index) {
        return nativeGetStreamInfo(index);
    }

    @Override
    public int getStreamCount() {
        return nativeGetStreamCount();
    }

    @Override
    public int destroy() {
        // The handler is cleared first, under the lock, so postEvent stops posting before the
        // observers and the native player go away.
        lock.lock();
        mEventHandler = null;
        lock.unlock();

        renderView = null;

        synchronized (mPlayerObservers) {
            mPlayerObservers.clear();
        }

        synchronized (mAudioFrameObservers) {
            mAudioFrameObservers.clear();
        }

        synchronized (mVideoFrameOsbservers) {
            mVideoFrameOsbservers.clear();
        }

        // Native teardown comes after the observer lists are emptied, so frames still arriving
        // find no observers.
        nativeDestory();

        //先清了，再置空
        if (audioBuffer != null) {
            audioBuffer.clear();
            audioBuffer = null;
        }
        if (videoBuffer != null) {
            videoBuffer.clear();
            videoBuffer = null;
        }

        // Zero makes handleMessage discard any message queued before destroy.
        mNativeMediaPlayerId = 0;
        return 0;
    }

    //不能重复注册
    @Override
    public int registerPlayerObserver(MediaPlayerObserver observer) {
        synchronized (mPlayerObservers) {
            if (!mPlayerObservers.contains(observer)) {
                mPlayerObservers.add(observer);
            }
        }

        // Returns 0 whether or not the observer was already present.
        return 0;
    }

    @Override
    public int unRegisterPlayerObserver(MediaPlayerObserver observer) {
        synchronized (mPlayerObservers) {
            if (mPlayerObservers.contains(observer)) {
                mPlayerObservers.remove(observer);
            }
        }

        return 0;
    }

    @Override
    public int registerAudioFrameObserver(AudioFrameObserver observer) {
        synchronized (mAudioFrameObservers) {
            if (!mAudioFrameObservers.contains(observer)) {
                mAudioFrameObservers.add(observer);
            }
            // Native audio callbacks are switched on after every registration, duplicate or not,
            // since the list cannot be empty at this point.
            if (mAudioFrameObservers.size() > 0) {
                nativeEnableAudioFrameCallback(true);
            }
        }
        return 0;

    }

    @Override
    public void unRegisterAudioFrameObserver(AudioFrameObserver observer) {
        synchronized (mAudioFrameObservers) {
            if (mAudioFrameObservers.contains(observer)) {
                mAudioFrameObservers.remove(observer);
            }
            // Native audio callbacks are switched off once the list is empty, also when the
            // observer was never registered.
            if (mAudioFrameObservers.size() == 0) {
                nativeEnableAudioFrameCallback(false);
            }
        }
    }

    @Override
    public int registerVideoFrameObserver(VideoFrameObserver observer) {
        synchronized (mVideoFrameOsbservers) {
            if (!mVideoFrameOsbservers.contains(observer)) {
                mVideoFrameOsbservers.add(observer);
            }
            // Video callbacks follow the same on and off rule as the audio observers.
            if (mVideoFrameOsbservers.size() > 0) {
                nativeEnableVideoFrameCallback(true);
            }
        }
        return 0;
    }

    @Override
    public void unRegisterVideoFrameObserver(VideoFrameObserver observer) {
        synchronized (mVideoFrameOsbservers) {
            if (mVideoFrameOsbservers.contains(observer)) {
                mVideoFrameOsbservers.remove(observer);
            }
            if (mVideoFrameOsbservers.size() == 0) {
                nativeEnableVideoFrameCallback(false);
            }
        }
    }

    /**
     * The first argument receives the WeakReference built in the constructor, which the static
     * callbacks cast back to reach the player.
     */
    private native void nativeSetupPlayer(Object mediaPlayer, Object context, ByteBuffer videoBuffer, ByteBuffer audioBuffer);

    private native int nativeDestory();

    private native int nativeSetview(Object surface);

    private native int nativeSetRenderMode(int renderMode);

    private native int nativeOpen(String source, long startPos);

    private native int nativeGetState();

    private native int nativeGetDuration();

    private native int nativeGetPlayPosition();

    private native int nativeSetPlayerOption(String key, int value);

    private native int nativeSetPlayerOptionString(String key, String value);

    private native int nativeEnableVideoFrameCallback(boolean enable);

    private native int nativeEnableAudioFrameCallback(boolean enable);

    private native int nativePublishVideo();

    private native int nativeUnPublishVideo();

    private native int nativePlay();

    private native int nativeSeek(long newPos);

    private native int nativePause();

    private native int nativeStop();

    private native int nativeMute(boolean isMute);

    private native boolean nativeIsmuted();

    private native int nativeAdjustPlayoutVolume(int volume);

    private native int nativeGetPlayoutVolume();

    private native int nativeAdjustPublishSignalVolume(int volume);


    public native int nativeSetExternalSubtitle(String url);

    private native int nativeSelectAudioTrack(int index);

    public native int nativeSetLoopCount(int loopCount);

    private native int nativeChangePlaybackSpeed(int speed);

    private native int nativeGetStreamCount();

    private native MediaStreamInfo nativeGetStreamInfo(int streamIndex);

    public native String nativeGetPlayerSdkVersion();

    private native int nativePublishAudio();

    private native int nativeUnPublishAudio();

    private native int nativeConnect(String token, String streamKey, String cname);

    private native int nativeDisconnect();

    private native int nativeSetLogFile(String file);

    private native int nativeSetLogFilter(int filter);

    /**
     * The looper argument is consulted only when neither the current thread nor the main thread
     * has a looper.
     */
    private int setLooper(Looper looper) {

            /*
             * 1. If we have looper in our current thread, let's use it.
             * 2. If we have a main looper which is usually associated with main thread, let's use main looper.
             */

        mEventHandler = (Looper.myLooper() != null) ? new InternalEventHandler(this, Looper.myLooper()) :
                (Looper.getMainLooper() != null) ? new InternalEventHandler(this, Looper.getMainLooper()) :
                        (looper == null) ? new InternalEventHandler(this, Looper.getMainLooper()) : null;
        return 0;
    }


    /**
     * Runs on the looper chosen in setLooper and turns each CallbackMessage into calls on the
     * registered MediaPlayerObserver objects; it holds the player weakly so queued messages do not
     * keep it alive.
     */
    public static class InternalEventHandler extends Handler {
        private final WeakReference<AgoraMediaPlayer> mWeakPlayer;

        public InternalEventHandler(AgoraMediaPlayer mp, Looper looper) {
            super(looper);
            //mp 内存弱引用
            mWeakPlayer = new WeakReference<>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            final AgoraMediaPlayer mp = mWeakPlayer.get();
            // Messages for a collected or destroyed player are logged and discarded.
            if (mp == null || mp.mNativeMediaPlayerId == 0) {
                Logging.w(TAG, "AgoraMediaPlayer went away with unhandled events");
                return;
            }

            // The observers are copied under the list's monitor, so callbacks run without holding
            // it and may register or unregister observers.
            List<MediaPlayerObserver> observers = new ArrayList<>();
            synchronized (mp.mPlayerObservers) {
                observers.addAll(mp.mPlayerObservers);
            }
            CallbackMessage obj = (CallbackMessage) msg.obj;

            switch (msg.what) {
                // The state and error ints are mapped to enums through ToolUtil.
                case PLAYER_STATE_CHANGED: {
                    for (MediaPlayerObserver obs : observers) {
                        obs.onPlayerStateChanged(ToolUtil.getMediaPlayerStateFromInt(obj.getState()), ToolUtil.getMediaPlayerErrorFromInt(obj.getError()));
                    }
                    break;
                }
                case POSITION_CHANGED: {
                    for (MediaPlayerObserver obs : observers) {
                        obs.onPositionChanged(obj.getValue());
                    }
                    break;
                }
                case PLAYER_EVENT: {
                    for (MediaPlayerObserver obs : observers) {
                        obs.onPlayerEvent(ToolUtil.getMediaPlayerEventFromInt(obj.getValue()));
                    }
                    break;
                }
                case META_DATA: {
                    for (MediaPlayerObserver obs : observers) {
                        obs.onMetaData(ToolUtil.getMediaPlayerMetadataTypeFromInt(obj.getValue()), obj.getInfo());
                    }
                    break;
                }
                case BUFFER_UPDATE: {
                    for (MediaPlayerObserver obs : observers) {
                        // The int value is widened to long for the buffer callback.
                        obs.onPlayBufferUpdated((long) obj.getValue());
                    }
                    break;
                }
                default:
                    Logging.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }


    public static native int nativeSetupAvJniEnv();
}
