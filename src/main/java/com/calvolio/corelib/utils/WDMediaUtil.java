/*
 * Wraps one Android MediaPlayer that plays local files or URLs, and routes its sound between
 * speakerphone and earpiece or headset. The constructor creates the player, loads the stored
 * speaker preference, fixes the stream type and registers a headset-plug receiver. Each plug event
 * updates the headset flag and calls setSpeaker, which picks the audio mode from that stream type.
 * Every start method resets the player before setting a new source, so one instance can be reused.
 * release frees the player and unregisters the receiver; after it, the null-checked control
 * methods do nothing.
 */
package com.calvolio.corelib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.calvolio.corelib.app.WDApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;

public class WDMediaUtil {
    private static final String TAG = WDMediaUtil.class.getSimpleName();
    /**
     * Null before construction and after release; most control methods test for null before
     * touching it.
     */
    private MediaPlayer m_instance = null;
    private AudioManager audioManager;
    private BroadcastReceiver earReceiver;
    /**
     * True while a headset is plugged, as reported by the last HEADSET_PLUG broadcast; false until
     * one arrives.
     */
    private boolean mIsEar;
    /**
     * Keeps the receiver registered at most once, and lets release unregister it only when it is
     * registered, because unregistering an unknown receiver throws IllegalArgumentException.
     */
    private boolean mIsEarRegister;
    /**
     * Holds the stream chosen in the constructor; setSpeaker compares it with STREAM_VOICE_CALL
     * and STREAM_MUSIC to pick the routing.
     */
    private short mStreamType;
    /**
     * Loaded from the "is_speaker" preference, default true, and written back by setmIsSpeaker.
     */
    private boolean mIsSpeaker;

    public MediaPlayer getM_instance() {
        return m_instance;
    }

    /*---param streamType设置参数 如果控制声音出入 STREAM_MUSIC 如果控制铃声	STREAM_RING 如果控制通话音量	STREAM_VOICE_CALL ---*/
    public WDMediaUtil(int... streamType) {
        // On each plug event the routing is reapplied at once, so unplugging during a voice-call
        // stream turns the speakerphone back on if the preference allows it.
        earReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A "state" of 1 means plugged and 0 means unplugged; any other value leaves
                // mIsEar as it was but still reapplies the routing.
                if (intent.getIntExtra("state", 0) == 1) {
                    mIsEar = true;
                } else if (intent.getIntExtra("state", 0) == 0) {
                    mIsEar = false;
                }
                setSpeaker();
            }
        };
        try {
            // On a new object the field is always null, so this branch always runs and the reset
            // branch is never taken from here.
            if (m_instance == null) {
                m_instance = new MediaPlayer();
                audioManager = (AudioManager) WDApplication.getApp().getSystemService(Context.AUDIO_SERVICE);
                mIsSpeaker = WDPreferenceUtils.getPrefBoolean("is_speaker", true);
            } else {
                reset();
            }
            // With no arguments the voice-call stream is used; otherwise only the first value
            // counts, so new WDMediaUtil(AudioManager.STREAM_MUSIC) plays on the music stream.
            if (streamType == null || streamType.length < 1) {
                m_instance.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mStreamType = AudioManager.STREAM_VOICE_CALL;
            } else {
                m_instance.setAudioStreamType(streamType[0]);
                mStreamType = (short) streamType[0];
            }
            if (!mIsEarRegister) {
                WDApplication.getApp().registerReceiver(earReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
                mIsEarRegister = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Is Playing
     *
     * @return
     */
    public Boolean isPlaying() {
        if (m_instance != null && m_instance.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * Start With FPath
     *
     * @param file
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     * @throws IOException
     * @throws URISyntaxException
     */
    public void startsWithFPath(String file) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException,
            URISyntaxException {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // MediaPlayer accepts a data source only in the Idle state, and reset returns it there
            // from any state.
            m_instance.reset();
            // The player may use the descriptor after setDataSource returns, so closing the stream
            // in finally does not stop playback.
            m_instance.setDataSource(is.getFD());
            m_instance.prepare();
            m_instance.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Nothing plays when this returns; the caller must call starts(), for example from the
     * listener given to setOnPreparedListener.
     */
    public void startsWithFPathAsync(String file) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException,
            URISyntaxException {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            m_instance.reset();
            m_instance.setDataSource(is.getFD());
            m_instance.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Same as startsWithFPathAsync but for a URL, so network buffering does not block the caller.
     */
    public void startsWithURLAsync(String url) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException,
            URISyntaxException {
        try {
            m_instance.reset();
            m_instance.setDataSource(url);
            m_instance.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * prepare blocks the calling thread until enough of the URL is buffered.
     */
    public void startsWithURL(String url) {
        try {
            m_instance.reset();
            m_instance.setDataSource(url);
            m_instance.prepare();
            m_instance.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start Player
     */
    public void starts() {
        if (m_instance != null) {
            m_instance.start();
        }
    }

    /**
     * Stop Player
     */
    public void stops() {
        // Stops only while playing; a paused player stays paused.
        if (m_instance != null && m_instance.isPlaying()) {
            m_instance.stop();
        }
    }

    /**
     * Reset Player
     */
    public void reset() {
        if (m_instance != null) {
            m_instance.reset();
        }
    }

    /**
     * Pause Play
     *
     * @throws IllegalStateException
     */
    public void pauses() throws IllegalStateException {
        if (m_instance != null) {
            m_instance.pause();
        }
    }

    /**
     * seek to Position
     *
     * @param msec
     */
    public void seekTo(int msec) {
        // Seeks only while playing; a seek on a paused player is ignored.
        if (m_instance != null && m_instance.isPlaying()) {
            m_instance.seekTo(msec);
        }
    }

    /**
     * get Cur Position
     *
     * @return
     */
    public int getCurPos() {
        if (m_instance != null) {
            return m_instance.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Release
     */
    public void release() {
        try {
            if (m_instance != null) {
                // The caller's listeners are detached first; audioManager is then cleared, which
                // makes setSpeaker a no-op.
                m_instance.setOnErrorListener(null);
                m_instance.setOnPreparedListener(null);
                m_instance.setOnCompletionListener(null);
                m_instance.release();
                m_instance = null;
                audioManager = null;
            }
            if (mIsEarRegister) {
                WDApplication.getApp().unregisterReceiver(earReceiver);
                mIsEarRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replay
     *
     * @param file
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     * @throws IOException
     */
    public void replays(String file) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        try {
            // Unlike startsWithFPath, the path goes straight to setDataSource(String) instead of
            // through a FileInputStream.
            m_instance.reset();
            m_instance.setDataSource(file);
            m_instance.prepare();
            m_instance.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set OnErrorListener
     *
     * @param listener
     */
    public void setOnErrorListener(
            MediaPlayer.OnErrorListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared here. Errors, such
        // as after release, are dropped silently.
        if (listener != null) {
            try {
                m_instance.setOnErrorListener(listener);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set OnPreparedListener
     *
     * @param listener
     */
    public void setOnPreparedListener(
            MediaPlayer.OnPreparedListener listener) {
        if (listener != null) {
            try {
                m_instance.setOnPreparedListener(listener);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Set OnCompletionListener
     *
     * @param listener
     */
    public void setOnCompletionListener(
            MediaPlayer.OnCompletionListener listener) {
        if (listener != null) {
            try {
                m_instance.setOnCompletionListener(listener);
            } catch (Exception e) {
            }
        }
    }

    /**
     * set speaker
     * 根据mStreamType设置音频模式和扬声器
     */
    public void setSpeaker() {
        // Example: on a voice-call stream with the preference on and no headset, the mode becomes
        // MODE_IN_COMMUNICATION with the speakerphone on; plugging a headset turns it off. A music
        // stream gets the speakerphone off and MODE_NORMAL, and other streams such as STREAM_RING
        // are left untouched.
        try {
            if (audioManager != null) {
                if (mStreamType == AudioManager.STREAM_VOICE_CALL) {
                    // HONEYCOMB is API level 11; older devices fall back to MODE_IN_CALL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }
                    if (ismIsSpeaker()) {
                        if (mIsEar) {
                            audioManager.setSpeakerphoneOn(false);
                        } else {
                            audioManager.setSpeakerphoneOn(true);
                        }
                    } else {
                        audioManager.setSpeakerphoneOn(false);
                    }
                } else if (AudioManager.STREAM_MUSIC == mStreamType) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean ismIsSpeaker() {
        return mIsSpeaker;
    }

    /**
     * Only stores the preference; call setSpeaker afterwards to apply it to the current routing.
     */
    public void setmIsSpeaker(boolean mIsSpeaker) {
        this.mIsSpeaker = mIsSpeaker;
        WDPreferenceUtils.setPrefBoolean("is_speaker", mIsSpeaker);
    }

    /**
     * Same result as getCurPos: 0 once the player is released.
     */
    public int getCurrentPosition() {
        if (m_instance != null) {
            return m_instance.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        // Returns 0 unless the player is playing, including while it is paused.
        if (m_instance != null && isPlaying()) {
            return m_instance.getDuration();
        }
        return 0;
    }
}
