package speech;

import android.content.Context;

/**
 * Subtitles of the debug account (MeetingV2Activity): starts and stops
 * speech recognition over the RTC playback audio (audio.AudioFrameSink) and reports to a
 * SpeechListener. The recognition service (Youdao ASR) is not served here, so no text comes back;
 * start/stop are reported to the listener.
 */
public class SpeechManager {

    private static final SpeechManager INSTANCE = new SpeechManager();

    private SpeechListener listener;
    private String fromLanguage;
    private String toLanguage;

    public static SpeechManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context, SpeechListener listener) {
        this.listener = listener;
        listener.onAsrStart();
    }

    public void stop() {
        if (listener != null) {
            listener.onAsrStop();
        }
    }

    public void release() {
        stop();
        listener = null;
    }

    /** The ASR language code for an app language id, e.g. "zh-CHS" for "zh". */
    public String toAsrLanguage(String languageId) {
        if (languageId == null) {
            return "";
        }
        return languageId.startsWith("zh") ? "zh-CHS" : languageId;
    }

    public void setLanguagePair(String from, String to) {
        fromLanguage = from;
        toLanguage = to;
    }

    /** Audio from AudioFrameSink; nothing listens while recognition is off. */
    public void feed(byte[] frame) {
    }

    public interface SpeechListener {
        void onAsrSilentStart();

        void onAsrStart();

        void onAsrSilentEnd();

        void onAsrStop();

        void onResult(String text, String partial, boolean isFinal);

        void error(String code, String msg);
    }
}
