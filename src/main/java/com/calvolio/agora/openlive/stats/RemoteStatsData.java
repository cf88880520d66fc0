/*
 * Holds a remote user's video delay, audio delay, jitter, loss and audio quality label on top of
 * the fields StatsData shares, and renders them as overlay text in toString.
 */
package com.calvolio.agora.openlive.stats;

/** A remote user's statistics. */
public class RemoteStatsData extends StatsData {
    private int videoDelay;
    private int audioNetDelay;
    private int audioNetJitter;
    private int audioLoss;
    private String audioQuality;

    public void setVideoDelay(int videoDelay) {
        this.videoDelay = videoDelay;
    }

    public void setAudioNetDelay(int audioNetDelay) {
        this.audioNetDelay = audioNetDelay;
    }

    public void setAudioNetJitter(int audioNetJitter) {
        this.audioNetJitter = audioNetJitter;
    }

    public void setAudioLoss(int audioLoss) {
        this.audioLoss = audioLoss;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    @Override
    public String toString() {
        // Fields are joined directly into the text, so unset ints print as 0 and unset labels as
        // "null".
        return "Remote " + width + "x" + height + " " + framerate + "fps\n"
                + "Video delay: " + videoDelay + "ms\n"
                + "Audio net delay/jitter: " + audioNetDelay + "ms/" + audioNetJitter + "ms\n"
                + "Audio loss/quality: " + audioLoss + "%/" + audioQuality + "\n"
                + "Quality tx/rx: " + sendQuality + "/" + recvQuality;
    }
}
