/*
 * Shows an event's QR code and invitation code over a blurred copy of its cover, and shares the
 * screen as an image. The by-org flag from the intent selects the invitation code and QR with the
 * alternate tips and round cover; otherwise the scan code and QR are used. Sharing captures
 * contentLayout on a worker thread and saves it as a JPEG named after the event title. It then
 * posts the progress update and the share dialog back to the main thread. The captured bitmap and
 * the save result are kept across share taps, and the bitmap is recycled in onDestroy.
 */
package com.calvolio.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.share.WDShareBean;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.StoragePaths;

import app.share.ShareUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;
import image.ImageLoader2;

import user.AppEnvironment;

import com.jaeger.library.StatusBarUtil;

public class EventQrActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    public TextView mTvTopTitle;
    @BindView(R.id.rl_top)
    public RelativeLayout topLayout;
    @BindView(R.id.iv_cover_bg)
    public ImageView coverBgImage;
    @BindView(R.id.iv_cover)
    public ImageView coverImage;
    @BindView(R.id.tv_title)
    public TextView titleText;
    @BindView(R.id.iv_qr)
    public ImageView qrImage;
    @BindView(R.id.tv_qr_tips)
    public TextView mTVQrTips;
    @BindView(R.id.tv_qr_tips_by_org)
    public TextView mTVQrTipsByOrg;
    @BindView(R.id.iv_bg)
    public ImageView ivBy;
    @BindView(R.id.iv_cover_cic)
    public ImageView ivCoverCiv;
    @BindView(R.id.rela_content)
    public RelativeLayout contentLayout;
    /**
     * Not bound by ButterKnife; initView looks these two up directly.
     */
    public TextView codeText;
    public TextView codeCopyText;
    public String invitationCode;

    public String title;
    public String qrCodeUrl;
    public boolean byOrg;
    /**
     * Captured once and reused by later shares until onDestroy recycles it.
     */
    public Bitmap shareBitmap;
    /**
     * Once a save succeeds, later shares skip saving again.
     */
    public boolean shareSuccess;


    public static Intent newIntent(Context context, EventDetail event, boolean byOrg) {
        Intent intent = new Intent(context, EventQrActivity.class);
        intent.putExtra(EventDetail.class.getSimpleName(), event);
        intent.putExtra("extra_by_org", byOrg);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_event_qr;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(EventQrActivity.this, topLayout);
        StatusBarUtil.setLightMode(this);

        codeText = findViewById(R.id.tv_code);
        codeCopyText = findViewById(R.id.tv_code_copy);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventDetail event = (EventDetail) getIntent().getSerializableExtra(EventDetail.class.getSimpleName());
        byOrg = getIntent().getBooleanExtra("extra_by_org", false);
        // With no event in the intent, nothing is filled in and the copy button gets no listener.
        if (event != null) {
            // By-org mode swaps in the invitation code and QR and hides the standard tips and
            // cover. It shows the by-org tips, the round cover and ivBy instead.
            if (byOrg) {
                mTvTopTitle.setText(getString(R.string.event_help_code));
                invitationCode = event.invitationCode;
                qrCodeUrl = event.invitationQrCodeUrl;
                mTVQrTips.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                mTVQrTipsByOrg.setVisibility(View.VISIBLE);
                ivCoverCiv.setVisibility(View.VISIBLE);
                ivBy.setVisibility(View.VISIBLE);
            } else {
                mTvTopTitle.setText(getString(R.string.event_qr));
                invitationCode = event.invitationScanCode;
                qrCodeUrl = event.invitationScanQrCodeUrl;
            }

            title = event.title;
            // BlurTransformation with radius 10 and sampling 15 blurs the cover for the
            // background.
            Glide.with(getContext()).load(event.cover)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 15)))
                    .into(coverBgImage);
            // Corners are rounded by 8 dp converted to pixels.
            ImageLoader2.getInstance().displayRoundImage(EventQrActivity.this, coverImage, event.cover, com.blankj.utilcode.util.SizeUtils.dp2px(8.0F));
            ImageLoader2.getInstance().displayImage(EventQrActivity.this, ivCoverCiv, event.cover, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            titleText.setText(event.title);
            ImageLoader2.getInstance().displayQrImage(EventQrActivity.this, qrImage, qrCodeUrl);
            codeText.setText(invitationCode);
            codeCopyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.copyToClipboard(EventQrActivity.this, invitationCode);
                }
            });
        }
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // The bitmap is recycled after super.onDestroy, and the field is cleared so it is not
        // reused.
        super.onDestroy();
        if (null != shareBitmap && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    public void onShare(View view) {
        showProgress();
        // Capture and file writing run off the main thread, and generateAndShare posts its UI
        // changes back.
        AppEnvironment.postToWorker(this::generateAndShare);
    }

    private void generateAndShare() {
        if (shareBitmap == null) {
            shareBitmap = CommonUtils.captureView(contentLayout);
        }
        if (shareBitmap != null) {
            try {
                if (!shareSuccess) {
                    shareSuccess = BitmapUtils.saveJpeg(shareBitmap, StoragePaths.IMAGE_DIR, title, 80);
                }
                // Posted before the share dialog, so the progress indicator hides first; a failed
                // save shows the share-fail toast here.
                AppEnvironment.postMain(this::onShareImageDone);
                if (shareSuccess) {
                    WDShareBean shareBean = new WDShareBean();
                    shareBean.setmShareOnlyImage(true);
                    shareBean.setTitle(title);
                    // Uses the same directory and title that were given to saveJpeg.
                    shareBean.setImagePath(StoragePaths.IMAGE_DIR + title);
                    shareBean.setBitmap(shareBitmap);
                    AppEnvironment.postMain(() -> ShareUtils.showShareDialogAltFlags(EventQrActivity.this, shareBean));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null capture shows the failure toast instead.
            AppEnvironment.postMain(this::onShareFailed);
        }
    }

    private void onShareFailed() {
        hideProgress();
        showToast(getString(R.string.share_fail));
    }

    private void onShareImageDone() {
        hideProgress();
        if (!shareSuccess) {
            showToast(getString(R.string.share_fail));
        }
    }
}
