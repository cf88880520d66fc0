/*
 * Shows a visitor's invitation: the avatar, the name, a QR code image loaded from a URL, and an
 * invite text that includes the share link. A switch toggles between QR mode and link mode, and
 * the bottom action follows it: in QR mode it saves to the album, in link mode it copies the link.
 * Saving and sharing run on a worker thread. They capture the QR view into qrBitmap once, write it
 * to a JPEG once (tracked by `saved`), then post their result back to the main thread. Both
 * methods lock the activity, the same monitor onDestroy takes before recycling qrBitmap.
 */
package com.calvolio.meeting.ui.org;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.meeting.R;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.StoragePaths;

import image.ImageLoader2;

import user.AppEnvironment;

import app.share.ShareUtils;

import androidx.core.content.ContextCompat;

public class VisitantCodeActivity extends BaseActivity {

    @BindView(R.id.org_top)
    public RelativeLayout topLayout;
    @BindView(R.id.iv_switch)
    public ImageView switchImage;
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.iv_qr_code)
    public ImageView qrCodeImage;
    @BindView(R.id.tv_desc)
    public TextView descText;
    @BindView(R.id.tv_link)
    public TextView linkText;
    @BindView(R.id.tv_save)
    public TextView saveText;

    public String userName;
    public String shareUrl;
    public Bitmap qrBitmap;
    public boolean saved;
    /**
     * true means QR mode, which is the state setupTopBar lays out at start.
     */
    public boolean showingQr = true;

    public static Intent newIntent(Context context, VisitantDetail visitantDetail) {
        Intent intent = new Intent(context, VisitantCodeActivity.class);
        intent.putExtra(VisitantDetail.class.getSimpleName(), visitantDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitant_qr;
    }

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, topLayout);
        setupTopBar();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        VisitantDetail visitantDetail = (VisitantDetail) intent.getSerializableExtra(VisitantDetail.class.getSimpleName());
        // Without the extra, every field stays null and the views keep their layout defaults.
        if (visitantDetail != null) {
            userName = visitantDetail.trueName;
            shareUrl = visitantDetail.shareUrl;
            ImageLoader2.getLoader().loadWithPlaceholder(this, avatarImage, visitantDetail.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            nameText.setText(visitantDetail.trueName);
            ImageLoader2.getLoader().load(this, qrCodeImage, visitantDetail.invitationQrCodeUrl);
            String inviter = AppEnvironment.getInstance().getUserInfo().nickName;
            // Reads visitantDetail.org.title, so the visitor passed in must carry an org.
            linkText.setText(getString(R.string.visitant_invite_desc, inviter, visitantDetail.org.title, shareUrl));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            // Nulled after recycling so a later capture never reuses a recycled bitmap.
            if (null != qrBitmap && !qrBitmap.isRecycled()) {
                qrBitmap.recycle();
                qrBitmap = null;
            }
        }
    }

    public final void setupTopBar() {
        topLayout.setVisibility(View.VISIBLE);
        // Transparent so the status-bar area made transparent in initView shows the page behind
        // it.
        topLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView titleText = topLayout.findViewById(R.id.top_title_tv);
        titleText.setText(getString(R.string.visitant_code));
        titleText.setTextColor(getResources().getColor(R.color.white));
        ImageView resultClear = topLayout.findViewById(R.id.top_left_iv);
        resultClear.setImageResource(R.mipmap.ic_back_white);
        resultClear.setOnClickListener(this::finishActivity);
        qrCodeImage.setVisibility(View.VISIBLE);
        descText.setVisibility(View.VISIBLE);
        linkText.setVisibility(View.GONE);
    }

    private void finishActivity(View view) {
        finish();
    }

    /**
     * Each branch sets the switch icon, all three content views, and the save label and icon, so
     * the screen never ends up half-switched; showingQr then decides what onSaveAlbum does.
     */
    public void onSwitch(View view) {
        if (showingQr) {
            switchImage.setImageResource(R.drawable.ic_invite_qr_code);
            qrCodeImage.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            linkText.setVisibility(View.VISIBLE);
            saveText.setText(getString(R.string.copy_link));
            saveText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_copy_gray), null, null);
            showingQr = false;
        } else {
            switchImage.setImageResource(R.drawable.ic_invite_link);
            qrCodeImage.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            linkText.setVisibility(View.GONE);
            saveText.setText(getString(R.string.save_to_album));
            saveText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_save_album_gray), null, null);
            showingQr = true;
        }
    }

    public void onSaveAlbum(View view) {
        // Saving runs off the main thread behind a loading indicator, which both result callbacks
        // hide; copying the link happens at once.
        if (showingQr) {
            showLoading();
            AppEnvironment.postToWorker(this::saveToAlbum);
        } else {
            CommonUtils.copyToClipboard(this, shareUrl);
        }
    }

    public void onShare(View view) {
        showLoading();
        AppEnvironment.postToWorker(this::shareQrCode);
    }

    private synchronized void saveToAlbum() {
        // The view is captured only on the first save or share; later calls reuse the same bitmap.
        if (qrBitmap == null) {
            qrBitmap = CommonUtils.captureView(qrCodeImage);
        }
        if (qrBitmap != null) {
            try {
                // Once a JPEG named after userName has been written at quality 100, `saved` stays
                // true and later taps don't write it again.
                if (!saved) {
                    saved = BitmapUtils.saveJpeg(qrBitmap, StoragePaths.imageDir, userName, 100);
                }
                // The album insert runs on every successful call, including repeat taps after the
                // JPEG already exists.
                if (saved) {
                    ContentResolver cr = getContentResolver();
                    MediaStore.Images.Media.insertImage(cr, qrBitmap, userName, null);
                }
                // showSaveResult reads `saved`, so a false from saveJpeg still ends in the failure
                // toast.
                AppEnvironment.postMain(this::showSaveResult);
            } catch (Exception e) {
                e.printStackTrace();
                AppEnvironment.postMain(this::showSaveFailed);
            }
        } else {
            AppEnvironment.postMain(this::showSaveFailed);
        }
    }

    private void showSaveResult() {
        hideLoading();
        showToast(getString(saved ? R.string.save_succeed : R.string.save_fail));
    }

    private void showSaveFailed() {
        hideLoading();
        showToast(getString(R.string.save_fail));
    }

    private synchronized void shareQrCode() {
        if (qrBitmap == null) {
            qrBitmap = CommonUtils.captureView(qrCodeImage);
        }
        if (qrBitmap != null) {
            try {
                if (!saved) {
                    saved = BitmapUtils.saveJpeg(qrBitmap, StoragePaths.imageDir, userName, 100);
                }
                // Posted before sharing starts; showShareResult only reports something when the
                // JPEG could not be written.
                AppEnvironment.postMain(this::showShareResult);
                if (saved) {
                    // The path is built from the same directory and name that were passed to
                    // saveJpeg.
                    ShareUtils.shareImageToWechat(this, StoragePaths.imageDir + userName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppEnvironment.postMain(this::showShareError);
            }
        } else {
            AppEnvironment.postMain(this::showShareError);
        }
    }

    private void showShareResult() {
        hideLoading();
        if (!saved) {
            showToast(getString(R.string.share_fail));
        }
    }

    private void showShareError() {
        hideLoading();
        showToast(getString(R.string.share_fail));
    }

}
