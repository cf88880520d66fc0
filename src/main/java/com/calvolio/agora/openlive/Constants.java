package com.calvolio.agora.openlive;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The video sizes and mirror modes the RTC settings index into, and the default beauty options.
 */
public class Constants {

    public static final VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = {
            VideoEncoderConfiguration.VD_320x240,
            new VideoEncoderConfiguration.VideoDimensions(480, 360),
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_640x480,
            new VideoEncoderConfiguration.VideoDimensions(960, 540),
            VideoEncoderConfiguration.VD_1280x720
    };

    /** Agora mirror modes: 0 auto, 1 enabled, 2 disabled. */
    public static final int[] VIDEO_MIRROR_MODES = {0, 1, 2};

    public static final BeautyOptions DEFAULT_BEAUTY_OPTIONS = new BeautyOptions();
}
