/*
 * Shows a meeting's invitation QR code screen and shares a snapshot of it as an image. The meeting
 * detail arrives as a serializable intent extra, and initData fills the title, rounded cover and
 * QR image from it. Tapping share shows a loader and moves the work to a worker thread, where the
 * content area is captured to a bitmap, saved once as a JPEG under the image directory and handed
 * to the share dialog. Results come back to the main thread through posted callbacks that hide the
 * loader and show a failure toast when needed.
 */
package com.calvolio.meeting.ui.meeting;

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
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.share.WDShareBean;
import com.calvolio.meeting.R;

import image.ImageLoader2;
import com.blankj.utilcode.util.SizeUtils;
import app.share.ShareUtils;
import user.AppEnvironment;
import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.StoragePaths;

public class MeetingQrInActivity extends BaseActivity {

    public ImageView mCoverImage;
    public TextView mTitleText;
    public ImageView mQrImage;
    public RelativeLayout mRootLayout;
    public TextView mCodeText;
    public TextView mCopyCodeText;
    public LinearLayout mContentLayout;
    /**
     * Snapshot of mContentLayout, taken on the first share and reused on later shares instead of
     * capturing again.
     */
    public Bitmap mQrBitmap;
    public String mShareTitle;
    /**
     * Becomes true after the first successful JPEG save; later shares then skip writing the file
     * and reuse the saved path.
     */
    public boolean mSaved;

    /**
     * The extra key is the class's simple name, and initData reads it back with the same key.
     */
    public static Intent createIntent(Context context, ConferenceDetail conferenceDetail) {
        Intent intent = new Intent(context, MeetingQrInActivity.class);
        intent.putExtra(ConferenceDetail.class.getSimpleName(), conferenceDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_session_qr;
    }

    @Override
    public void initView() {
        mRootLayout = findViewById(R.id.rela_all);
        RelativeLayout rlTop = findViewById(R.id.rl_top);
        mContentLayout = findViewById(R.id.ll_content);
        mCoverImage = findViewById(R.id.iv_cover);
        mTitleText = findViewById(R.id.tv_title);
        mQrImage = findViewById(R.id.iv_qr);
        mCodeText = findViewById(R.id.tv_code);
        mCopyCodeText = findViewById(R.id.tv_code_copy);
        StatusBarUtil.setTransparentForImageView(this, rlTop);
        StatusBarUtil.setLightMode(this);
        mRootLayout.setBackgroundResource(R.drawable.gradient_3e3f5d_201c38);
        // The code line is removed from layout, while the copy label stays invisible but keeps its
        // space.
        mCodeText.setVisibility(View.GONE);
        mCopyCodeText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ConferenceDetail conferenceDetail = (ConferenceDetail) getIntent().getSerializableExtra(ConferenceDetail.class.getSimpleName());
        // Without a detail the views keep their layout defaults and mShareTitle stays null, so a
        // later share builds its file name from null.
        if (conferenceDetail == null)
            return;
        mShareTitle = conferenceDetail.title;
        mTitleText.setText(conferenceDetail.title);
        ImageLoader2.getLoader().loadRounded(this, mCoverImage, conferenceDetail.cover, SizeUtils.dp2px(8.0F));
        ImageLoader2.getLoader().load(this, mQrImage, conferenceDetail.invitationQrCodeUrl);
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * The loader shown here is hidden only by one of the notify callbacks that shareQrImage posts
     * back to the main thread.
     */
    public void onShare(View view) {
        showLoading();
        AppEnvironment.postToWorker(() -> shareQrImage());
    }

    /**
     * Runs on a worker thread; a null capture, or any exception thrown while saving or sharing,
     * ends in notifyShareError with a failure toast.
     */
    private void shareQrImage() {
        if (mQrBitmap == null) {
            mQrBitmap = CommonUtils.captureView(mContentLayout);
        }
        if (mQrBitmap != null) {
            try {
                String imageName = toImageFileName(mShareTitle);
                if (!mSaved) {
                    mSaved = BitmapUtils.saveJpeg(mQrBitmap, StoragePaths.imageDir, imageName, 80);
                }
                // Posted right after the save attempt, whether or not sharing follows, so the
                // loader is always hidden and the toast appears only when the save failed.
                AppEnvironment.postMain(() -> notifyShareFailure());
                if (mSaved) {
                    WDShareBean wdShareBean = new WDShareBean();
                    wdShareBean.setmShareOnlyImage(true);
                    wdShareBean.setTitle(mShareTitle);
                    wdShareBean.setImagePath(StoragePaths.imageDir + imageName);
                    wdShareBean.setBitmap(mQrBitmap);
                    ShareUtils.showShareDialogAltFlags(this, wdShareBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppEnvironment.postMain(() -> notifyShareError());
            }
        } else {
            AppEnvironment.postMain(() -> notifyShareError());
        }
    }

    /**
     * Replaces path separators so the title is used as a single file name; for example "Q1/Q2"
     * becomes "Q1_Q2", "." becomes "_" and ".." becomes "__", and a null title returns null.
     */
    private static String toImageFileName(String title) {
        if (title == null) {
            return null;
        }
        String name = title.replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    private void notifyShareFailure() {
        hideLoading();
        if (!mSaved) {
            showToast(getString(R.string.share_fail));
        }
    }

    private void notifyShareError() {
        hideLoading();
        showToast(getString(R.string.share_fail));
    }
}
