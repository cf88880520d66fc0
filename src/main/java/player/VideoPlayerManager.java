/*
 * Tracks one current video player through a shared manager that getInstance creates lazily under a
 * lock. setCurrentPlayer calls releasePlayer on the previous player before it records a different
 * one; passing the same player again does nothing.
 */
package player;

import com.calvolio.player.view.NiceVideoPlayer;

/**
 * @description 管理视频播放器的类
 */
public class VideoPlayerManager {
    public static VideoPlayerManager instance;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public NiceVideoPlayer currentPlayer;

    public void setCurrentPlayer(NiceVideoPlayer player) {
        if (currentPlayer != player) {
            releaseCurrent();
            currentPlayer = player;
        }
    }

    public void releaseCurrent() {
        if (currentPlayer != null) {
            currentPlayer.releasePlayer();
            currentPlayer = null;
        }
    }

}
