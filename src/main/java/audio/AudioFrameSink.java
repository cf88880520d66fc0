package audio;

import speech.SpeechManager;

/**
 * Written from its caller (app/presenter/MeetingRtcPresenter): the RTC playback frames (16 kHz mono
 * PCM) that the debug account's subtitle recognition listens to. Frames go to the SpeechManager.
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
