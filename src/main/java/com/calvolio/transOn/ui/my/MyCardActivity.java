/*
 * Shows the signed-in user's business card, with avatar, nickname and QR image, and lets the user
 * save it to the gallery or share it. Save and share each show a loading state and capture the
 * card view as a bitmap on a worker thread. Each writes that bitmap once as a JPEG named after the
 * user, then posts a result back to the main thread that hides loading and reports the outcome.
 * The saved flag and cardBitmap are shared between the two paths.
 */
package com.calvolio.transOn.ui.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.transOn.R;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import image.ImageLoader2;

import app.share.ShareUtils;

import user.AppEnvironment;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.StoragePaths;

/**
 * <b>功能描述：</b>我的名片 UI<br>
 */
@Route(path = "/my/card")
public class MyCardActivity extends BaseActivity {

    @BindView(R.id.cardView)
    public CardView cardView;
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.tv_org)
    public TextView orgText;
    @BindView(R.id.iv_qr)
    public ImageView qrImage;

    /**
     * Becomes true once a JPEG has been written; later saves and shares reuse that file rather
     * than writing it again.
     */
    public boolean saved;
    public String userName;

    /**
     * Captured card image; it is recycled and nulled after each save or share, so every run
     * captures the view afresh.
     */
    public Bitmap cardBitmap;
    public UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        ARouter.getInstance().inject(this);
        showTitleResource(R.string.my_card);
        userInfo = AppEnvironment.getInstance().getUserInfo();
        bindCard();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @OnClick({R.id.tv_share, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                startSave();
                break;
            case R.id.tv_share:
                startShare();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardBitmap != null && !cardBitmap.isRecycled()) {
            cardBitmap.recycle();
            cardBitmap = null;
        }
    }


    public final void bindCard() {
        // The avatar is made square, as wide as the screen less 80dp; on a 1080px-wide screen at
        // density 3 that is 1080 - 240 = 840px each way.
        int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
        params.width = width;
        params.height = width;
        avatarImage.setLayoutParams(params);
        // Without user info, no image or text is loaded and userName stays null.
        if (null != userInfo) {
            userName = userInfo.nickName;
            ImageLoader2.getInstance().displayImage(this, avatarImage, userInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            nameText.setText(userInfo.nickName);
            ImageLoader2.getInstance().showImage(this, qrImage, userInfo.qrCodeUrl);
        }
    }

    /**
     * Loading is shown on the calling thread; the hide happens in whichever result callback
     * saveCard posts back.
     */
    public final void startSave() {
        showLoading();
        AppEnvironment.postToWorker(this::saveCard);
    }

    public final void startShare() {
        showLoading();
        AppEnvironment.postToWorker(this::shareCard);
    }

    private void saveCard() {
        if (cardBitmap == null) {
            cardBitmap = CommonUtils.captureView(cardView);
        }
        if (cardBitmap != null) {
            try {
                // Quality 70 applies only to the first write.
                if (!saved) {
                    saved = BitmapUtils.saveJpeg(cardBitmap, StoragePaths.IMAGE_DIR,
                            userName, 70);
                }
                // Each call that finds saved true also inserts the bitmap into the system image
                // store, so repeated saves can add more gallery entries.
                if (saved) {
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), cardBitmap, userName, null);
                }
                AppEnvironment.postMain(this::showSaveResult);
            } catch (Exception e) {
                e.printStackTrace();
                AppEnvironment.postMain(this::showSaveError);
            } finally {
                // Runs on success and failure alike, freeing the bitmap memory right after use.
                if (cardBitmap != null && !cardBitmap.isRecycled()) {
                    cardBitmap.recycle();
                    cardBitmap = null;
                }
            }
        } else {
            // A null capture means nothing was written, so the failure toast is posted.
            AppEnvironment.postMain(this::showSaveError);
        }

    }

    private void showSaveResult() {
        hideLoading();
        String message = getString(saved ? R.string.save_succeed : R.string.save_fail);
        showToast(message);
    }

    private void showSaveError() {
        hideLoading();
        String message = getString(R.string.save_fail);
        showToast(message);
    }

    /**
     * Like saveCard but at quality 80, and instead of the gallery it hands the file path, the
     * image directory plus userName, to the sharing helper.
     */
    private void shareCard() {
        if (cardBitmap == null) {
            cardBitmap = CommonUtils.captureView(cardView);
        }

        if (cardBitmap != null) {
            try {
                if (!saved) {
                    saved = BitmapUtils.saveJpeg(cardBitmap, StoragePaths.IMAGE_DIR,
                            userName, 80);
                }
                // The result is posted before the share call, so loading hides without waiting for
                // it.
                AppEnvironment.postMain(this::showShareResult);
                if (saved) {
                    ShareUtils.shareImageToWechat(this, StoragePaths.IMAGE_DIR + userName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppEnvironment.postMain(this::showShareError);
            } finally {
                if (cardBitmap != null && !cardBitmap.isRecycled()) {
                    cardBitmap.recycle();
                    cardBitmap = null;
                }
            }
        } else {
            AppEnvironment.postMain(this::showShareError);
        }

    }

    /**
     * Success shows no toast; only a failed write reports.
     */
    private void showShareResult() {
        hideLoading();
        if (!saved) {
            String message = getString(R.string.share_fail);
            showToast(message);
        }
    }

    private void showShareError() {
        hideLoading();
        String message = getString(R.string.share_fail);
        showToast(message);
    }
}
