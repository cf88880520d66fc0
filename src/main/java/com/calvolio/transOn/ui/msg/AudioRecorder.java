/*
 * Records microphone audio into one file through a MediaRecorder owned by each instance. The
 * constructor fixes the output path and format. start() creates missing parent directories, sets
 * source, container, encoder and sample rate, then prepares and starts. stop() stops and releases.
 * Both a failed start() and stop() release the recorder, so each instance records at most once,
 * and getAmplitude() belongs between start() and stop().
 */
package com.calvolio.transOn.ui.msg;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    public static final String VOICE_EXTENSION_AMR = "amr";
    public static final String VOICE_EXTENSION_AAC = "aac";

    private final MediaRecorder recorder = new MediaRecorder();
    /**
     * AMR narrowband works at 8 kHz; the AAC path requests the same rate.
     */
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    private final String mPath;
    private final String mVoiceFormat;

    public AudioRecorder(String path, String voiceFormat) {
        mPath = sanitizePath(path);
        mVoiceFormat = voiceFormat;
    }

    /**
     * Drops a single trailing dot, so "voice.amr." becomes "voice.amr" while "voice.amr.." becomes
     * "voice.amr.".
     */
    private String sanitizePath(String path) {
        if (path.endsWith(".")) {
            return path.substring(0, path.length() - 1);
        } else {
            return path;
        }
    }

    public void start() throws IOException {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
        }
        final File filenameFile = new File(mPath);
        File filePath = filenameFile.getParentFile();
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // MediaRecorder needs this order: source, then output format, then encoder, then output
        // file, then prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

        // The match ignores case, so "AAC" selects MPEG-4 with AAC, while null or any other value
        // falls back to AMR-NB.
        if (VOICE_EXTENSION_AMR.equalsIgnoreCase(mVoiceFormat)) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } else if (VOICE_EXTENSION_AAC.equalsIgnoreCase(mVoiceFormat)) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);

        recorder.setOutputFile(mPath);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e;
        }
    }

    public void stop() throws IOException {
        if (recorder != null) {
            try {
                recorder.stop();
            } finally {
                recorder.release();
            }
        }
    }

    public double getAmplitude() {
        if (recorder != null) {
            return recorder.getMaxAmplitude();
        }
        return 0;
    }
}
