// Stand-in for the Agora media player kit's AudioFrameObserver (decoded audio frames).
package io.agora.mediaplayer;

import io.agora.mediaplayer.data.AudioFrame;

public interface AudioFrameObserver {
    void onFrame(AudioFrame frame);
}
