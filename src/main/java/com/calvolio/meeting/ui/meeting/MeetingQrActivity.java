/*
 * Shows a conference invitation: cover, title, two QR images, the invite link and the invite code.
 * Three type buttons choose which item is shown. initView selects type one and hides the type-two
 * button, and initData fills the views from the ConferenceDetail in the intent. onShare either
 * captures the content layout as a JPEG on a worker thread and opens an image share dialog, or
 * shares the link text directly, depending on which type is selected.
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

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.StoragePaths;
import app.share.ShareUtils;
import image.ImageLoader2;
import com.blankj.utilcode.util.SizeUtils;
import user.AppEnvironment;

/**
 * 邀请二维码
 */
public class MeetingQrActivity extends BaseActivity {

    public static Intent getStartIntent(Context context, ConferenceDetail conference) {
        Intent starter = new Intent(context, MeetingQrActivity.class);
        starter.putExtra(ConferenceDetail.class.getSimpleName(), conference);
        return starter;
    }

    public ConferenceDetail mConference;
    public ImageView mCoverImage, mQrImage, mWxaQrImg, mTypeOneImg, mTypeTwoImg, mTypeThreeImg;
    public LinearLayout mContentLayout;
    public TextView mTitleText, mTipsText, mLinkText, mCodeText, mItemCodeCopy;
    public RelativeLayout mBottomTypeLayout;
    /**
     * isSaveImg is written on the worker thread in shareQrImage and read back on the main thread
     * in notifyShareImageResult.
     */
    public boolean isSaveImg = false;
    public Bitmap mBitmap;
    /**
     * mTitle is both the share title and the file name of the saved image.
     */
    public String mTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_session_qr;
    }

    @Override
    public void initView() {
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        mContentLayout = (LinearLayout) findViewById(R.id.ll_content);
        mCoverImage = (ImageView) findViewById(R.id.iv_cover);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mTipsText = (TextView) findViewById(R.id.tv_qr_scan_tips);
        mLinkText = (TextView) findViewById(R.id.tv_link);
        mQrImage = (ImageView) findViewById(R.id.iv_qr);
        mWxaQrImg = (ImageView) findViewById(R.id.iv_qr_22);
        mCodeText = (TextView) findViewById(R.id.tv_code);
        mItemCodeCopy = (TextView) findViewById(R.id.tv_code_copy);

        mBottomTypeLayout = (RelativeLayout) findViewById(R.id.rela_bottom_type);
        mTypeOneImg = (ImageView) findViewById(R.id.img_type_1);
        mTypeTwoImg = (ImageView) findViewById(R.id.img_type_2);
        mTypeThreeImg = (ImageView) findViewById(R.id.img_type_3);

        StatusBarUtil.setTransparentForImageView(this, rlTop);
        StatusBarUtil.setLightMode(this);

        mBottomTypeLayout.setVisibility(View.VISIBLE);
        selectQrType(mTypeOneImg);
        mTypeOneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectQrType(mTypeOneImg);
            }
        });
        mTypeTwoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectQrType(mTypeTwoImg);
            }
        });
        mTypeThreeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectQrType(mTypeThreeImg);
                // The copied text is whatever initData put in mLinkText, namely inviteLinkContent.
                CommonUtils.copyToClipboard(MeetingQrActivity.this, mLinkText.getText().toString());
            }
        });
        mTypeTwoImg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mConference = (ConferenceDetail) intent.getSerializableExtra(ConferenceDetail.class.getSimpleName());

        if (mConference != null) {
            mTitle = mConference.title;
            mTitleText.setText(mConference.title);
            ImageLoader2.getLoader().loadRoundCorner(this, mCoverImage, mConference.cover, SizeUtils.dp2px(8.0F));
            ImageLoader2.getLoader().loadImage(this, mQrImage, mConference.invitationQrCodeUrl);
            ImageLoader2.getLoader().loadImage(this, mWxaQrImg, mConference.invitationQrWxaCodeUrl);
            mLinkText.setText(mConference.inviteLinkContent);
            mCodeText.setText(mConference.invitationCode);
            mItemCodeCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.copyToClipboard(MeetingQrActivity.this, mConference.invitationCode);
                }
            });
        }
    }

    public void onBack(View v) {
        finish();
    }

    public void onShare(View v) {
        // Types one and two share a captured image. A loading indicator is shown here and hidden
        // by the notify callbacks. Type three shares the invite link as text.
        if (mTypeOneImg.isSelected() || mTypeTwoImg.isSelected()) {
            showLoading();
            AppEnvironment.postToWorker(() -> shareQrImage());
        } else if (mTypeThreeImg.isSelected()) {
            WDShareBean shareBean = new WDShareBean();
            shareBean.setTitle(mTitle);
            shareBean.setContent(mConference.inviteLinkContent);
            ShareUtils.showShareDialog(this, shareBean);
        }
    }

    /**
     * Clears all three selections before selecting one, so exactly one stays selected. The first
     * QR image shows only for type one, the second only for type two, the scan tips for either,
     * and the link only for type three.
     */
    public final void selectQrType(ImageView typeImg) {
        mTypeOneImg.setSelected(false);
        mTypeTwoImg.setSelected(false);
        mTypeThreeImg.setSelected(false);
        typeImg.setSelected(true);
        mQrImage.setVisibility(mTypeOneImg.isSelected() ? View.VISIBLE : View.GONE);
        mTipsText.setVisibility(mTypeOneImg.isSelected() || mTypeTwoImg.isSelected() ? View.VISIBLE : View.GONE);
        mWxaQrImg.setVisibility(mTypeTwoImg.isSelected() ? View.VISIBLE : View.GONE);
        mLinkText.setVisibility(mTypeThreeImg.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the worker thread from onShare. The content layout is saved as a JPEG at quality 80
     * in StoragePaths.imageDir, named after mTitle. The result is posted to the main thread, and
     * the share dialog opens only when the save succeeded.
     */
    private void shareQrImage() {
        mBitmap = CommonUtils.captureView(mContentLayout);
        isSaveImg = false;
        if (mBitmap != null) {
            try {
                String localPath = StoragePaths.imageDir;
                isSaveImg = BitmapUtils.saveJpeg(mBitmap, localPath, mTitle, 80);
                AppEnvironment.postMain(MeetingQrActivity.this::notifyShareImageResult);

                if (isSaveImg) {
                    WDShareBean shareBean = new WDShareBean();
                    shareBean.setmShareOnlyImage(true);
                    shareBean.setTitle(mTitle);
                    shareBean.setImagePath(localPath + mTitle);
                    shareBean.setBitmap(mBitmap);
                    ShareUtils.showShareDialogAltFlags(this, shareBean);
                }
            } catch (Exception e) {
                // Any exception while saving or sharing ends in the failure toast on the main
                // thread.
                e.printStackTrace();
                AppEnvironment.postMain(MeetingQrActivity.this::notifyShareFailed);
            }
        } else {
            // A null capture is reported as a failed share.
            AppEnvironment.postMain(MeetingQrActivity.this::notifyShareFailed);
        }
    }

    /**
     * Hides the loading indicator in every case and shows the failure toast only when the JPEG was
     * not saved.
     */
    private void notifyShareImageResult() {
        hideLoading();
        if (!isSaveImg) {
            showToast(getString(R.string.share_fail));
        }
    }

    private void notifyShareFailed() {
        hideLoading();
        showToast(getString(R.string.share_fail));
    }

}
