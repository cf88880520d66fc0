package audio;

import speech.SpeechManager;

/**
 * The RTC playback frames (16 kHz mono PCM) of app/presenter/MeetingRtcPresenter that the debug
 * account's subtitle recognition listens to. Frames go to the SpeechManager.
 */
public class AudioFrameSink {

    private static final AudioFrameSink INSTANCE = new AudioFrameSink();

    public static AudioFrameSink getInstance() {
        return INSTANCE;
    }

    public void write(byte[] frame) {
        SpeechManager.getInstance().feed(frame);
    }
}
