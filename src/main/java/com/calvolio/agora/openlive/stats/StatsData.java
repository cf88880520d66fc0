/*
 * Holds the fields that local and remote stats share: video size, frame rate and the send and
 * receive quality labels. They are protected so each subclass's toString can read them directly.
 * There are no getters, so toString is the only way these values are read back.
 */
package com.calvolio.agora.openlive.stats;

/**
 * What local and remote statistics share.
 */
public abstract class StatsData {
    protected int width;
    protected int height;
    protected int framerate;
    protected String sendQuality;
    protected String recvQuality;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setRecvQuality(String recvQuality) {
        this.recvQuality = recvQuality;
    }
}
