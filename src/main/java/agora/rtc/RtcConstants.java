package agora.rtc;

import io.agora.rtc.video.BeautyOptions;

/** The beauty options RtcManager turns on. */
public class RtcConstants {
    public static final BeautyOptions BEAUTY_OPTIONS = new BeautyOptions(BeautyOptions.LIGHTENING_CONTRAST_NORMAL, 0.7f, 0.5f, 0.1f);
}
