// Stand-in for the Agora media player kit's AgoraMediaPlayerKit: a player with no decoder here;
// controls return 0 and nothing is played.
package io.agora.mediaplayer;

public class AgoraMediaPlayerKit {
    public int play() {
        return 0;
    }

    public int stop() {
        return 0;
    }

    public int seek(long position) {
        return 0;
    }

    public int unregisterVideoFrameObserver(VideoFrameObserver observer) {
        return 0;
    }

    public int unregisterPlayerObserver(MediaPlayerObserver observer) {
        return 0;
    }

    public int destroy() {
        return 0;
    }
}
