// Stand-in for the Agora media player kit's VideoFrameObserver (decoded video frames).
package io.agora.mediaplayer;

import io.agora.mediaplayer.data.VideoFrame;

public interface VideoFrameObserver {
    void onFrame(VideoFrame frame);
}
