/*
 * Plays audio files through one MediaPlayer and routes the sound to the loudspeaker or to the
 * earpiece or headset. The constructor creates the player, reads the saved speaker preference,
 * sets the stream type and registers a headset-plug receiver. Each plug broadcast updates
 * headsetPlugged and reapplies the route through updateAudioRoute. The MediaPlayer, the
 * AudioManager and the receiver registration are shared state that release() tears down, after
 * which playFile can no longer play. Listeners attach to the current MediaPlayer, so they only
 * take effect when set after construction and before release.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.FileInputStream;

import user.AppEnvironment;

/**
 * Android 音频文件播放功能
 */
public class AudioPlayer {
    /**
     * Stored as a short. updateAudioRoute compares it only with STREAM_VOICE_CALL and
     * STREAM_MUSIC, so any other stream type leaves the audio mode and speakerphone untouched.
     */
    public short streamType;//播放的音频流类型
    public boolean speakerEnabled;
    /**
     * Ensures the receiver is registered at most once, and is unregistered only when it was
     * registered.
     */
    public boolean receiverRegistered;
    /**
     * Written only by headsetReceiver, and read by updateAudioRoute when it decides whether the
     * loudspeaker may be on.
     */
    public boolean headsetPlugged;
    public MediaPlayer mediaPlayer;

    /**
     * 初始化
     */
    public AudioPlayer(int... args) {
        // mediaPlayer is cleared just before the check, so every construction creates a new
        // MediaPlayer.
        this.mediaPlayer = null;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                audioManager = (AudioManager) AppEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
                // Speaker output is the default when the "is_speaker" preference has never been
                // stored.
                speakerEnabled = PreferenceUtils.getPreferenceBoolean("is_speaker", true);
            } else {
                reset();
            }
            // With no argument, or a null varargs array, the player uses the voice-call stream.
            // Otherwise the first argument is taken as an AudioManager stream constant, and any
            // later arguments are ignored.
            if (args == null || args.length < 1) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                streamType = AudioManager.STREAM_VOICE_CALL;
            } else {
                mediaPlayer.setAudioStreamType(args[0]);
                streamType = (short) args[0];
            }
            if (!receiverRegistered) {
                // headsetReceiver is a field initializer, which runs before the constructor body,
                // so it is already non-null here. It is registered on the same application context
                // that release() unregisters it from.
                AppEnvironment.getApplication().registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
                receiverRegistered = true;
            }
        } catch (Exception e) {
            // A failure is only printed, which can leave a partly set-up player, for example with
            // mediaPlayer created but receiverRegistered still false.
            e.printStackTrace();
        }
    }


    /**
     * Tracks headset state from ACTION_HEADSET_PLUG broadcasts and reroutes audio on every
     * broadcast, even when the state is unchanged.
     */
    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A "state" of 1 means plugged and 0 means unplugged. A missing extra reads as 0, and
            // any other value leaves headsetPlugged as it was.
            if (intent.getIntExtra("state", 0) == 1) {
                headsetPlugged = true;
            } else if (intent.getIntExtra("state", 0) == 0) {
                headsetPlugged = false;
            }
            updateAudioRoute();
        }
    };

    /**
     * 判断当前的MediaPlayer是否正在播放
     */
    public Boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 音频喇叭播放 or 耳机模式
     *
     * @return true:喇叭 false:耳机
     */
    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    /**
     * 控制器
     */
    public AudioManager audioManager;

    /**
     * 释放当前的MediaPlayer
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                //清除配置
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                //清除资源
                mediaPlayer.release();
                // Clearing both fields makes isPlaying() return false and turns updateAudioRoute
                // into a no-op from then on.
                mediaPlayer = null;
                audioManager = null;
            }
            // The receiver is unregistered even when the player was already gone. A second release
            // call finds both guards false and does nothing.
            if (receiverRegistered) {
                AppEnvironment.getApplication().unregisterReceiver(headsetReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置MediaPlayer，保留之前配置
     */
    public void reset() {
        // Returns the player to its idle state. playFile already resets before each new source.
        if (mediaPlayer != null)
            mediaPlayer.reset();
    }

    public void updateAudioRoute() {
        try {
            // Does nothing once release() has cleared audioManager.
            if (audioManager != null) {
                if (streamType == AudioManager.STREAM_VOICE_CALL) {
                    // MODE_IN_COMMUNICATION exists only from API 11, so older devices fall back to
                    // MODE_IN_CALL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    else
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    // The loudspeaker is on only when the speaker preference is on and no headset
                    // is plugged in. For example, speakerEnabled true with a headset in gives
                    // speakerphone off.
                    if (isSpeakerEnabled()) {
                        if (headsetPlugged) {
                            audioManager.setSpeakerphoneOn(false);
                        } else {
                            audioManager.setSpeakerphoneOn(true);
                        }
                    } else {
                        audioManager.setSpeakerphoneOn(false);
                    }
                } else if (AudioManager.STREAM_MUSIC == streamType) {
                    // Media playback always uses the normal route with the speakerphone off,
                    // whatever the speaker preference or headset state.
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 播放音频文件
     * A file that can't be opened or played throws IllegalStateException, so the caller knows
     * nothing plays.
     */
    public void playFile(String filePath) throws IllegalArgumentException,
            SecurityException, IllegalStateException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // setDataSource is allowed only in the idle state, so without this reset a second
            // playFile call on the same player would fail.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fis.getFD());
            // prepare() blocks until the file is ready, so start() runs right after it on the
            // calling thread.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // After release() mediaPlayer is null, and the resulting NullPointerException is
            // reported here in the same wrapped form.
            throw new IllegalStateException(ex);
        } finally {
            if (fis != null) {
                try {
                    // MediaPlayer allows the descriptor to be closed once setDataSource has
                    // returned, so playback continues after this close.
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stop() {
        // Only a player that is currently playing is stopped. A paused or finished player keeps
        // its state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 增加播放完成的监听
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // A null listener is ignored, so these setters cannot clear a listener. Any exception,
        // such as the null player after release(), is swallowed.
        if (listener != null) {
            try {
                mediaPlayer.setOnCompletionListener(listener);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 增加错误播放的监听
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        if (listener != null) {
            try {
                mediaPlayer.setOnErrorListener(listener);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * 增加准备的监听
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        if (listener != null) {
            try {
                mediaPlayer.setOnPreparedListener(listener);
            } catch (Exception ex) {
            }
        }
    }
}
