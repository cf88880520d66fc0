/*
 * Records audio from the default source into one file through a single MediaRecorder created in
 * the constructor. The constructor strips a trailing dot from the path. startRecording creates the
 * parent folder, picks the container and encoder from the format string, then prepares and starts.
 * stopRecording stops and then releases. The recorder field is final and never recreated, and both
 * the failure path of startRecording and stopRecording release it.
 */
package app.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 多媒体录音相关方法封装
 */
public class AudioRecorder {

    //录音源
    public final MediaRecorder recorder;
    //录音文件输出路径
    public final String filePath;
    //录音文件格式
    public final String format;

    /**
     * 多媒体录音
     *
     * @param filePath 录音输出文件地址
     * @param format   录音输出文件格式
     */
    public AudioRecorder(String filePath, String format) {
        this.recorder = new MediaRecorder();
        this.filePath = normalizePath(filePath);
        this.format = format;
    }

    /**
     * 录音文件输出路径
     *
     * @param origPath 源路径
     * @return 输出文件地址路径
     */
    public final String normalizePath(String origPath) {
        // Only one trailing dot is removed: "rec.amr." becomes "rec.amr", while "rec.." becomes
        // "rec.".
        if (origPath.endsWith(".")) {  //end with "."
            return origPath.substring(0, origPath.length() - 1);
        }
        return origPath;
    }

    /**
     * 开始录音
     *
     * @throws IOException 异常
     */
    public void startRecording() throws IOException {
        // 存储状态被检查，但结果未被使用
        Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // The path must contain a directory part; for a bare file name getParentFile returns null
        // and the exists call throws NullPointerException.
        File directory = new File(filePath).getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // 配置多媒体录音对象
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        // Matching ignores case, so "AMR" and "Aac" both match; any other value, null included,
        // takes the AMR narrow-band branch.
        if ("amr".equalsIgnoreCase(format)) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } else if ("aac".equalsIgnoreCase(format)) {
            // AAC audio is written into an MPEG-4 container.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {  // amr
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        // The 8000 Hz rate is set for both branches, including AAC, and must come after the
        // encoder and before prepare.
        recorder.setAudioSamplingRate(8000);//AMR_NB
        recorder.setOutputFile(filePath);

        //开始录音
        try {
            recorder.prepare();
            recorder.start();   // Recording is now started
        } catch (IOException | RuntimeException e) {
            // On any failure the native recorder is freed before the exception is rethrown, so
            // this instance cannot be configured again.
            recorder.release();
            throw e;
        }
    }

    /**
     * 停止录音
     *
     * @throws IOException 异常
     */
    public void stopRecording() throws IOException {
        if (recorder != null) {
            // The platform only allows stop while recording, so this call throws if startRecording
            // never succeeded, and release is then skipped.
            recorder.stop();        // stop recording
            recorder.release();
        }
    }

}
