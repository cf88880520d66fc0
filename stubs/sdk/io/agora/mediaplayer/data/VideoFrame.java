// Stand-in for the Agora media player kit's VideoFrame (one decoded frame).
package io.agora.mediaplayer.data;

import java.nio.ByteBuffer;

public class VideoFrame {
    public final int format;
    public final ByteBuffer buffer;
    public final byte[] bytes;
    public final int width;
    public final int height;
    public final int rotation;
    public final int mirrored;
    public final long timestamp;

    public VideoFrame(int format, ByteBuffer buffer, byte[] bytes, int width, int height, int rotation, int mirrored, long timestamp) {
        this.format = format;
        this.buffer = buffer;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.mirrored = mirrored;
        this.timestamp = timestamp;
    }
}
