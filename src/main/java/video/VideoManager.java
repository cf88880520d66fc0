package video;

import io.agora.mediaplayer.data.VideoFrame;

/**
 * Holds the latest decoded video frame of the played stream (TransPushActivity's media player
 * frame observer).
 */
public class VideoManager {

    private VideoFrame videoFrame;

    public void setVideoFrame(VideoFrame videoFrame) {
        this.videoFrame = videoFrame;
    }
}
