package video;

import io.agora.mediaplayer.data.VideoFrame;

/**
 * Written from its caller (TransPushActivity's media player frame observer): holds the latest
 * decoded video frame of the played stream.
 */
public class VideoManager {

    private VideoFrame videoFrame;

    public void setVideoFrame(VideoFrame videoFrame) {
        this.videoFrame = videoFrame;
    }
}
