/*
 * Shows a meeting's invitation card with title, status, start and end, time zone, invite code and
 * QR image, and can share that card as an image. initData fills the views from the MeetingDetail
 * extra and wires the code copy button. onShare shows loading and moves saveAndShare to a worker
 * thread, which captures the card, saves it as a JPEG and posts result handling and the share
 * dialog back to the main thread. shareBitmap and saved are kept across taps, so later shares
 * reuse the first capture and file.
 */
package com.calvolio.org.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.share.WDShareBean;
import com.calvolio.org.R;

import image.ImageLoader2;

import user.AppEnvironment;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.LogUtils;
import app.util.StoragePaths;

import app.share.ShareUtils;

/**
 * BM 邀请二维码界面
 */
public class BMQrActivity extends BaseActivity {

    public LinearLayout llContent;
    public TextView tvTitle;
    public TextView tvStatus;
    public TextView tvStartTime;
    public TextView tvStartDate;
    public TextView tvEndTime;
    public TextView tvEndDate;
    public ImageView qrImage;
    public TextView tvCode;
    public TextView tvCodeCopy;
    public TextView tvGmt;
    /**
     * Used both as the shown title and as the saved image file name under StoragePaths.IMAGE_DIR.
     */
    public String shareTitle;
    /**
     * True once the JPEG has been written; later shares skip writing it again.
     */
    public boolean saved;
    /**
     * The captured card image, created on the first share and reused after that.
     */
    public Bitmap shareBitmap;

    public static Intent newIntent(Context context, MeetingDetail meetingDetail) {
        Intent intent = new Intent(context, BMQrActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), meetingDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_bm_qr;
    }

    @Override
    public void initView() {
        this.llContent = (LinearLayout) findViewById(R.id.ll_content);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvStatus = (TextView) findViewById(R.id.tv_status);
        this.tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        this.tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        this.tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        this.tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        TextView tvDuration = (TextView) findViewById(R.id.tv_duration);
        this.qrImage = (ImageView) findViewById(R.id.iv_qr);
        this.tvCode = (TextView) findViewById(R.id.tv_code);
        this.tvCodeCopy = (TextView) findViewById(R.id.tv_code_copy);
        TextView tvUrl = (TextView) findViewById(R.id.tv_url);
        TextView tvUrlCopy = (TextView) findViewById(R.id.tv_url_copy);
        this.tvGmt = (TextView) findViewById(R.id.tv_gmt);

        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        StatusBarUtil.setTransparentForImageView(this, rlTop);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final MeetingDetail meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());
        // Without the extra, the views keep their layout defaults and the copy button gets no
        // listener.
        if (null != meetingDetail) {
            shareTitle = meetingDetail.title;
            tvTitle.setText(shareTitle);
            tvStatus.setText(meetingDetail.opening.hint.display);
            ImageLoader2.getInstance().display(this, qrImage, meetingDetail.invitationQrCodeUrl);
            // The timestamp strings must have at least 11 characters: the first 10 are shown as
            // the date and everything from index 11 as the time, with the character at index 10
            // skipped.
            tvStartTime.setText(meetingDetail.openingStartAt.substring(11));
            tvStartDate.setText(meetingDetail.openingStartAt.substring(0, 10));
            tvEndTime.setText(meetingDetail.openingDeadlineAt.substring(11));
            tvEndDate.setText(meetingDetail.openingDeadlineAt.substring(0, 10));
            tvGmt.setText(meetingDetail.timeZone.display);
            tvCode.setText(meetingDetail.invitationCode);
            tvCodeCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.copyToClipboard(BMQrActivity.this, meetingDetail.invitationCode);
                }
            });
        }
    }

    public void onBack(View v) {
        finish();
    }

    /**
     * Loading is shown here and dismissed by onSaveResult or showShareFail once the worker
     * finishes.
     */
    public void onShare(final View v) {
        showLoading();
        AppEnvironment.postToWorker(new Runnable() {
            @Override
            public void run() {

                saveAndShare();
            }
        });
    }

    /**
     * Runs on a worker thread, so every view update and dialog is posted to the main thread
     * through AppEnvironment.postMain.
     */
    private void saveAndShare() {
        if (null == shareBitmap) {
            // 转换为Bitmap
            shareBitmap = CommonUtils.captureView(llContent);
        }
        if (null != shareBitmap) {
            try {
                if (!saved) {
                    // The JPEG is written at quality 80 with shareTitle as its name; a false
                    // return leaves saved false so the next tap tries again.
                    saved = BitmapUtils.saveJpeg(shareBitmap, StoragePaths.IMAGE_DIR, shareTitle, 80);
                }

                // Posted before the share dialog so loading is dismissed first; if the save
                // failed, this toast is the only feedback and no dialog follows.
                AppEnvironment.postMain(new Runnable() {
                    @Override
                    public void run() {
                        onSaveResult();
                    }
                });

                if (saved) {
                    WDShareBean wdShareBean = new WDShareBean();
                    wdShareBean.setmShareOnlyImage(true);
                    wdShareBean.setTitle(shareTitle);
                    // The path is built the same way as the save location so the share uses the
                    // file just written.
                    wdShareBean.setImagePath(StoragePaths.IMAGE_DIR + shareTitle);
                    wdShareBean.setBitmap(shareBitmap);
                    AppEnvironment.postMain(() -> ShareUtils.showShareDialogAltFlags(BMQrActivity.this, wdShareBean));
                }
            } catch (Exception e) {
                // Exceptions are logged, then loading is hidden and the failure is reported.
                e.printStackTrace();
                LogUtils.logDebugWithTag("hdl", "saveBitmap=" + e.toString());
                AppEnvironment.postMain(() -> showShareFail());
            }
        } else {
            // A failed capture leaves shareBitmap null, so the next tap captures again.
            AppEnvironment.postMain(new Runnable() {
                @Override
                public void run() {
                    showShareFail();
                }
            });
        }
    }

    /**
     * Hides the loading shown by onShare and reports the failure; posted from the worker so it
     * runs on the main thread.
     */
    private void showShareFail() {
        dismissLoading();
        BMQrActivity.this.showToast(getString(R.string.share_fail));
    }

    /**
     * Dismisses loading after the save attempt and shows the failure toast only if no image was
     * written.
     */
    private void onSaveResult() {
        dismissLoading();
        if (!saved) {
            BMQrActivity.this.showToast(getString(R.string.share_fail));
        }
    }
}
