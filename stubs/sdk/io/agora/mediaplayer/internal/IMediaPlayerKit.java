// Stand-in for the Agora media player kit's IMediaPlayerKit (the player interface the app's
// AgoraMediaPlayer implements).
package io.agora.mediaplayer.internal;

import android.view.View;

import io.agora.mediaplayer.AudioFrameObserver;
import io.agora.mediaplayer.Constants;
import io.agora.mediaplayer.MediaPlayerObserver;
import io.agora.mediaplayer.VideoFrameObserver;
import io.agora.mediaplayer.data.MediaStreamInfo;

public interface IMediaPlayerKit {
    int open(String url, long startPos);

    int setView(View view);

    int play();

    int pause();

    int stop();

    int seek(long newPos);

    int mute(boolean mute);

    boolean isMuted();

    int adjustPlayoutVolume(int volume);

    int getPlayoutVolume();

    int setExternalSubtitle(String url);

    int selectAudioTrack(int index);

    int setLoopCount(int loopCount);

    int setPlayerOption(String key, int value);

    int setPlayerOptionString(String key, String value);

    int setRenderMode(int renderMode);

    int setLogFile(String file);

    int setLogFilter(int filter);

    int changePlaybackSpeed(Constants.MediaPlayerPlaybackSpeed speed);

    long getDuration();

    long getPlayPosition();

    int getState();

    String getPlayerSdkVersion();

    MediaStreamInfo getStreamInfo(int index);

    int getStreamCount();

    int destroy();

    int registerPlayerObserver(MediaPlayerObserver observer);

    int unRegisterPlayerObserver(MediaPlayerObserver observer);

    int registerAudioFrameObserver(AudioFrameObserver observer);

    void unRegisterAudioFrameObserver(AudioFrameObserver observer);

    int registerVideoFrameObserver(VideoFrameObserver observer);

    void unRegisterVideoFrameObserver(VideoFrameObserver observer);
}
