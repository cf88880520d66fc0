/*
 * Holds the local user's last-mile delay, bitrates, CPU use and loss on top of the size, frame
 * rate and quality fields that StatsData shares. toString turns them into a multi-line overlay
 * text. The setters only store values, with no checks or conversion, so the units are whatever the
 * caller passes.
 */
package com.calvolio.agora.openlive.stats;

/** The local user's statistics. */
public class LocalStatsData extends StatsData {
    private int lastMileDelay;
    private int videoSendBitrate;
    private int videoRecvBitrate;
    private int audioSendBitrate;
    private int audioRecvBitrate;
    private double cpuApp;
    private double cpuTotal;
    private int sendLoss;
    private int recvLoss;

    public void setLastMileDelay(int lastMileDelay) {
        this.lastMileDelay = lastMileDelay;
    }

    public void setVideoSendBitrate(int videoSendBitrate) {
        this.videoSendBitrate = videoSendBitrate;
    }

    public void setVideoRecvBitrate(int videoRecvBitrate) {
        this.videoRecvBitrate = videoRecvBitrate;
    }

    public void setAudioSendBitrate(int audioSendBitrate) {
        this.audioSendBitrate = audioSendBitrate;
    }

    public void setAudioRecvBitrate(int audioRecvBitrate) {
        this.audioRecvBitrate = audioRecvBitrate;
    }

    public void setCpuApp(double cpuApp) {
        this.cpuApp = cpuApp;
    }

    public void setCpuTotal(double cpuTotal) {
        this.cpuTotal = cpuTotal;
    }

    public void setSendLoss(int sendLoss) {
        this.sendLoss = sendLoss;
    }

    public void setRecvLoss(int recvLoss) {
        this.recvLoss = recvLoss;
    }

    @Override
    public String toString() {
        // Units are added as literal text. For example, 640x360 at 15 fps with a delay of 20 gives
        // "Local 640x360 15fps" and "LastMile delay: 20ms". Quality labels that were never set
        // print as "null", and the CPU doubles print as, for example, 12.5%.
        return "Local " + width + "x" + height + " " + framerate + "fps\n"
                + "LastMile delay: " + lastMileDelay + "ms\n"
                + "Video send/recv: " + videoSendBitrate + "kbps/" + videoRecvBitrate + "kbps\n"
                + "Audio send/recv: " + audioSendBitrate + "kbps/" + audioRecvBitrate + "kbps\n"
                + "CPU app/total: " + cpuApp + "%/" + cpuTotal + "%\n"
                + "Quality tx/rx: " + sendQuality + "/" + recvQuality + "\n"
                + "Loss tx/rx: " + sendLoss + "%/" + recvLoss + "%";
    }
}
