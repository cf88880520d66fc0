/*
 * Contract for a media player as its controls see it. It has state queries for lifecycle stages
 * and screen modes, readings for position, duration, buffering and volume, and commands to set a
 * data source with request headers and to start, pause, seek, restart and release.
 */
package player;

import java.util.Map;

/**
 * 播放器控制接口
 */
public interface MediaPlayerControl {
    boolean isIdle();
    boolean isPreparing();

    void restart();

    boolean isBuffering();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isTinyScreen();

    boolean isNormalScreen();

    int getBufferPercentage();

    long getCurrentPosition();

    long getDuration();

    int getMaxVolume();

    int getVolume();

    boolean isPlaying();

    boolean isLocked();

    boolean isMuted();

    void setDataSource(String path, Map<String, String> headers);

    boolean isAutoPlay();

    void release();

    boolean isBufferingPaused();

    boolean isPrepared();

    void pause();

    void seekTo(long pos);

    void setVolume(int volume);

    void start();
}
