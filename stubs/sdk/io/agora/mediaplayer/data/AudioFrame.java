// Stand-in for the Agora media player kit's AudioFrame (one decoded block of PCM).
package io.agora.mediaplayer.data;

import java.nio.ByteBuffer;

public class AudioFrame {
    public final ByteBuffer buffer;
    public final byte[] bytes;
    public final int sampleRate;
    public final int channels;
    public final int bytesPerSample;
    public final int samples;
    public final long timestamp;

    public AudioFrame(ByteBuffer buffer, byte[] bytes, int sampleRate, int channels, int bytesPerSample, int samples, long timestamp) {
        this.buffer = buffer;
        this.bytes = bytes;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bytesPerSample = bytesPerSample;
        this.samples = samples;
        this.timestamp = timestamp;
    }
}
