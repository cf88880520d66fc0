/*
 * Runs a press-and-hold voice recorder: pressing the record area starts an AudioRecorder writing
 * to a timestamped file under StoragePaths.defaultPath, along with a RecordTimer counting down
 * from maxDuration. Dragging outside the area switches to cancel mode, and releasing either hands
 * the file and its length to the RecordSendListener or deletes it. The touch handler, the timer's
 * onFinish and onDestroy all end a recording through finishRecord or discardRecording, coordinated
 * by recordState, inSendArea and timerFinished. finishRecord calls the listener without a null
 * check, so setListener must be called before the first send.
 */
package com.calvolio.transOn.ui.msg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AudioRecorder;
import app.util.CountdownTimer;
import app.util.DateUtils;
import app.util.StoragePaths;

import butterknife.BindView;

import base.BaseFragment;

import com.calvolio.corelib.widget.WDCirclePercentView;
import com.calvolio.transOn.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.core.content.ContextCompat;
public class WDRecordSendFragment extends BaseFragment {

    @BindView(R.id.ll_record)
    public LinearLayout mLlRecord;
    @BindView(R.id.tv_record_time)
    public TextView mTvRecordTime;
    @BindView(R.id.tv_record_tips)
    public TextView mTvRecordTips;
    @BindView(R.id.rela_record)
    public RelativeLayout mRelaRecord;
    @BindView(R.id.iv_record)
    public ImageView mIvRecord;
    @BindView(R.id.circleview)
    public WDCirclePercentView mIvRecordBg;

   /**
    * finishRecord also sets 2 after stopping; startRecording accepts any state but 1, while
    * discardRecording only acts on 1, so a sent recording is not deleted by a later discard.
    */
   public int recordState = 0;// 0: 空闲状态，1：录音状态

    /**
     * 录音过程中是否出现错误
     */
    public boolean recordError = false;

    /**
     * audio recorder
     **/
    public AudioRecorder recorder;
    // 文件的路径和名称
    public String filePrefix =  StoragePaths.defaultPath;
    /**
     * Set each time startRecording creates a recorder; read by finishRecord, deleteRecordFiles and
     * getRecordPath, and by stopRecorder when it rebuilds a recorder.
     */
    public String filePath = "";

    /**
     * 录音的时长
     **/
    public int recordDuration = 0;

    // record timer
    public RecordTimer timer;
    /**
     * Countdown length handed to RecordTimer and shown as the idle time label.
     */
    public int maxDuration;

    /**
     * Bounds of the pressed view captured on ACTION_DOWN; only their differences, the width and
     * height, are used to test MOVE positions.
     */
    public int touchTop;
    public int touchLeft;
    public int touchBottom;
    public int touchRight;

    /**
     * Last MOVE position, relative to the pressed view's own top-left corner.
     */
    public float touchX;
    public float touchY;
    // 在发送区域
    public boolean inSendArea = false;

    // 已经停止录音了
    public boolean timerFinished = false;
    /**
     * Passed unchanged to every AudioRecorder this fragment creates.
     */
    public String audioFormat;

    public WDRecordSendFragment() {
    }

    /**
     * Limit and format go into the arguments Bundle so onCreate can read them back when the system
     * re-creates the fragment.
     */
    public static WDRecordSendFragment newInstance(int maxDuration, String audioFormat) {
        WDRecordSendFragment fragment = new WDRecordSendFragment();
        Bundle args = new Bundle();
        args.putInt("arg_record_max", maxDuration);
        args.putString("arg_record_format", audioFormat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_record_send;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to 60; without any arguments maxDuration stays 0 and
        // audioFormat null.
        if (getArguments() != null) {
            maxDuration = getArguments().getInt("arg_record_max", 60);
            audioFormat = getArguments().getString("arg_record_format");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View rootView) {
        // Shows the full allowance before recording, the same text resetRecordUi restores
        // afterwards.
        mTvRecordTime.setText(DateUtils.formatDuration(maxDuration));
        setupTouchListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mIvRecordBg != null) {
            mIvRecordBg.stopAnimation();
        }
        // Only a recording still in state 1 is stopped and its file deleted; an already sent one
        // is left alone.
        discardRecording();
    }

    /**
     * The name has second resolution and no extension; because stopRecorder clears recorder, every
     * new press gets a newly stamped name.
     */
    public final String createFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        return format.format(new Date());
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener() {
        // Returning true consumes the gesture, so MOVE, UP and CANCEL keep arriving for this view.
        mRelaRecord.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchTop = v.getTop();
                    touchLeft = v.getLeft();
                    touchBottom = v.getBottom();
                    touchRight = v.getRight();
                    mIvRecord.setImageResource(R.drawable.wd_audio_record_ing_225);
                    mTvRecordTips.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                    mTvRecordTips.setText(getString(R.string.press_record_free_send));
                    // The gesture starts inside the area, so a release without movement sends.
                    inSendArea = true;
                    startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                    // Set by RecordTimer.onFinish, which has already sent or discarded the
                    // recording; the rest of the gesture is ignored until the next DOWN restarts
                    // the timer.
                    if (timerFinished) {
                        break;
                    }
                    // The countdown is cancelled before ending the recording, so only this path
                    // finishes it.
                    stopTimedRecording();
                    if (inSendArea) {
                        finishRecord();
                    } else {
                        discardRecording();
                        mLlRecord.setVisibility(View.VISIBLE);
                    }
                    resetRecordUi();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (timerFinished) {
                        break;
                    }
                    touchX = event.getX();
                    touchY = event.getY();
                    // Coordinates are view-relative, so the test uses width and height: for a
                    // 200x100 view, (210, 50) is outside and shows the cancel prompt, while (150,
                    // 50) is back inside.
                    if (touchX < 0 || touchX > touchRight - touchLeft
                            || touchY < 0 || touchY > touchBottom - touchTop) {
                        mTvRecordTips.setText(getString(R.string.free_cancel_send));
                        mTvRecordTips.setTextColor(ContextCompat.getColor(context, R.color.clr_tips_red));
                        inSendArea = false;
                    } else {
                        mTvRecordTips.setText(getString(R.string.free_send));
                        mTvRecordTips.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                        inSendArea = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (timerFinished) {
                        break;
                    }
                    // A gesture cancelled by the system always discards, whatever inSendArea says.
                    stopTimedRecording();
                    discardRecording();
                    resetRecordUi();
                    mLlRecord.setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        });
    }

    private void startRecording() {
        recordError = false;
        // A second DOWN while recording is ignored; a recorder, with a freshly stamped file name,
        // is only created when none is held.
        if (recordState != 1) {
            try {
                recordState = 1;
                if (recorder == null) {
                    filePath = filePrefix + createFileName();
                    recorder = new AudioRecorder(filePath, audioFormat);
                }
                recorder.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                recordError = true;
            }
            // The countdown starts only when the recorder started without an exception;
            // recordState is 1 either way, so the release still goes through finishRecord or
            // discardRecording.
            if (!recordError) {
                startTimedRecording();
            }
        }
    }

    private void stopTimedRecording() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Resetting recordDuration to 0 makes a release before the first tick count as too short;
     * clearing timerFinished lets the touch handler respond again.
     */
    public final void startTimedRecording() {
        stopTimedRecording();
        recordDuration = 0;
        mIvRecordBg.setmIsOpen(true);
        mIvRecordBg.setPercent(maxDuration);
        timer = new RecordTimer(maxDuration);
        timer.start();
        timerFinished = false;
    }

    public final void finishRecord() {
        // Moving to state 2 first means a second caller, touch release or timer finish, does
        // nothing; on a stop error it returns with the state left at 2 and no message.
        if (recordState == 1) {
            recordState = 2;
            boolean err = stopRecorder();
            if (err) {
                return;
            }

            // recordDuration comes only from onTick: with maxDuration 60 and 59 remaining it is 1
            // and the file is sent; before any tick it is 0, so the file is deleted and the state
            // goes back to 0.
            if (recordDuration < 1) {
                showToast(getString(R.string.record_too_short));
                recordState = 0;
                File fileFolder = new File(filePath);
                if (fileFolder.exists()) {
                    fileFolder.delete();
                }
            } else {
                String recordPath = getRecordPath();
                // A first-stop failure flagged in recordError still blocks sending, even when
                // stopRecorder returned no error.
                if (!TextUtils.isEmpty(recordPath) && !recordError) {
                    listener.onRecordSend(recordPath, recordDuration);
                    mLlRecord.setVisibility(View.VISIBLE);
                } else {
                    showToast(getString(R.string.record_fail));
                }
            }
        }
    }

    /**
     * 停止录音
     *
     * @return 是否出错
     */
    public final boolean stopRecorder() {
        // Stays true unless the second block completes; when the first stop succeeded, recorder is
        // already null and that block only clears err.
        boolean err = true;
        try {
            if (recorder != null) {
                recorder.stopRecording();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordError = true;
            recorder = null;
            recorder = new AudioRecorder(filePath, audioFormat);
        }
        // after a failed stop the fresh recorder is stopped once more; only a failure here counts as an error
        try {
            if (recorder != null) {
                recorder.stopRecording();
                recorder = null;
            }
            err = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return err;
    }

    /**
     * Restores the idle look and clears inSendArea without touching recordState or the file, so
     * callers end the recording first.
     */
    public final void resetRecordUi() {
        mTvRecordTime.setText(DateUtils.formatDuration(maxDuration));
        mIvRecord.setImageResource(R.drawable.wd_audio_record_touch_ready_225);
        mIvRecordBg.stopAnimation();
        mTvRecordTips.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
        mTvRecordTips.setText(getString(R.string.press_start_record));
        inSendArea = false;
    }

    /**
     * Acts only in state 1; after finishRecord has set 2 or 0 this does nothing.
     */
    public final void discardRecording() {
        if (recordState == 1) {
            recordState = 0;
            stopRecorder();
            deleteRecordFiles();
        }
    }

    /**
     * Writes the fragment's recordDuration and timer fields directly from its callbacks.
     */
    public class RecordTimer extends CountdownTimer {

        public int duration;

        public RecordTimer(int duration) {
            super(duration);
            this.duration = duration;
        }

        @Override
        public void onTick(int secondsRemaining) {
            // Elapsed equals duration minus remaining: with duration 60 and 45 remaining,
            // recordDuration is 15 while the label shows the 45 left.
            recordDuration = duration - secondsRemaining;
            mTvRecordTime.setText(DateUtils.formatDuration(secondsRemaining));
        }

        @Override
        public void onFinish() {
            // Raised before ending the recording so the remaining touch events of the same gesture
            // are skipped.
            timerFinished = true;
            if (WDRecordSendFragment.this.timer != null) {
                WDRecordSendFragment.this.timer.cancel();
                WDRecordSendFragment.this.timer = null;
            }
            // Ends the recording the same way as ACTION_UP, honouring whether the finger was
            // inside the area when time ran out.
            if (inSendArea) {
                finishRecord();
            } else {
                discardRecording();
                mLlRecord.setVisibility(View.VISIBLE);
            }
            resetRecordUi();
        }
    }

    private void deleteRecordFiles() {
        try {
            File fileFolder = new File(filePath);
            if (fileFolder.exists()) {
                fileFolder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no recording has named a file yet; otherwise the absolute form of filePath,
     * without checking that the file exists.
     */
    public final String getRecordPath() {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File fileFolder = new File(filePath);
        return fileFolder.getAbsolutePath();
    }

    /**
     * Receives the file path and the whole elapsed count measured by RecordTimer.
     */
    public interface RecordSendListener {
        void onRecordSend(String filePath, int duration);
    }


    public RecordSendListener listener;

    public void setListener(RecordSendListener listener) {
        this.listener = listener;
    }

}
