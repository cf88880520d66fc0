/*
 * Holds values that are only stored through setters. Fields are 0 or false until set. Only
 * videoProfileIndex has a getter under its own name; getMirrorModeIndex returns the value given to
 * setMirrorEncode.
 */
package base;

/** RtcManager's video and stats settings read from preferences. */
public class RtcConfig {
    private int videoProfileIndex;
    private boolean enableStats;
    private int mirrorLocal;
    private int mirrorRemote;
    private int mirrorEncode;
    private int meetingMode;

    public void setVideoProfileIndex(int videoProfileIndex) {
        this.videoProfileIndex = videoProfileIndex;
    }

    public void setEnableStats(boolean enableStats) {
        this.enableStats = enableStats;
    }

    public void setMirrorLocal(int mirrorLocal) {
        this.mirrorLocal = mirrorLocal;
    }

    public void setMirrorRemote(int mirrorRemote) {
        this.mirrorRemote = mirrorRemote;
    }

    public void setMirrorEncode(int mirrorEncode) {
        this.mirrorEncode = mirrorEncode;
    }

    public int getVideoProfileIndex() {
        return videoProfileIndex;
    }

    /**
     * Returns mirrorEncode, so a mirror mode read here is the encode setting.
     */
    public int getMirrorModeIndex() {
        return mirrorEncode;
    }

    public void setMeetingMode(int meetingMode) {
        this.meetingMode = meetingMode;
    }
}
