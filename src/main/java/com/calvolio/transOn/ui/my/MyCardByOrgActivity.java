/*
 * Shows the user's card for one organisation, with avatar, nickname, organisation title and that
 * organisation's invitation QR code, and lets the user save or share it. initView injects the org
 * id and title from the intent before bindCard reads the title. initData then asks the presenter
 * for the participant details, and showParticipator puts the invitation QR into the card. Save and
 * share run on a worker thread, write the captured card once as a JPEG named after the user, and
 * post results back to hide loading and toast.
 */
package com.calvolio.transOn.ui.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.callback.ParticipatorView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.ParticipatorDetail;
import com.calvolio.transOn.R;

import image.ImageLoader2;

import app.presenter.user.ParticipatorPresenter;

import app.share.ShareUtils;

import user.AppEnvironment;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.StoragePaths;

/**
 * <b>功能描述：</b>办会参会的名片夹（含邀请码） UI<br>
 */
@Route(path = "/my/cardbyorg")
public class MyCardByOrgActivity extends BaseActivity<ParticipatorPresenter> implements ParticipatorView {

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
     * Filled from the intent by the ARouter injection in initView; stays 0 if the extra is absent.
     */
    @Autowired(name = "extra_org_id")
    public int orgId;
    @Autowired(name = "extra_org_title")
    public String orgTitle;
    /**
     * Set true by the first successful write, after which save and share reuse the file.
     */
    public boolean saved;
    public String userName;

    public Bitmap cardBitmap;
    public UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_card_byorg;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        // Must run before bindCard, which shows orgTitle.
        ARouter.getInstance().inject(this);
        showTitleResource(R.string.my_card_by_org);
        userInfo = AppEnvironment.getInstance().getUserInfo();

        bindCard();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The user id is passed as both the first and third argument; nothing is requested without
        // user info.
        if (null != userInfo) {
            presenter.loadParticipator(userInfo.userId, orgId, userInfo.userId);
        }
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
    public ParticipatorPresenter createPresenter() {
        return new ParticipatorPresenter(this);
    }

    @Override
    public void showParticipator(ParticipatorDetail participatorDetail) {
        // Only the QR image comes from the presenter's result; the other card fields come from
        // bindCard.
        ImageLoader2.getInstance().showImage(this, qrImage, participatorDetail.invitationQrCodeUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees any captured bitmap still held at teardown.
        if (cardBitmap != null && !cardBitmap.isRecycled()) {
            cardBitmap.recycle();
            cardBitmap = null;
        }
    }

    public final void bindCard() {
        // Unlike the personal card, the avatar keeps its layout size and the QR is left for
        // showParticipator.
        if (null != userInfo) {
            userName = userInfo.nickName;
            ImageLoader2.getInstance().loadImage(this, avatarImage, userInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            nameText.setText(userInfo.nickName);
            orgText.setText(orgTitle);
        }
    }

    /**
     * Loading shows here and is hidden by the result callback the worker posts.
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
                if (!saved) {
                    // Quality 70 applies only when no file has been written yet.
                    saved = BitmapUtils.saveJpeg(cardBitmap, StoragePaths.IMAGE_DIR,
                            userName, 70);
                }
                // Each save that finds saved true inserts the bitmap into the system image store.
                if (saved) {
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), cardBitmap, userName, null);
                }
                AppEnvironment.postMain(this::showSaveResult);
            } catch (Exception e) {
                e.printStackTrace();
                AppEnvironment.postMain(this::showSaveError);
            } finally {
                // Recycling in finally means the next save or share recaptures the view.
                if (cardBitmap != null && !cardBitmap.isRecycled()) {
                    cardBitmap.recycle();
                    cardBitmap = null;
                }
            }
        } else {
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
     * Same steps as saveCard at quality 80, but the saved file at the image directory plus
     * userName is passed to the sharing helper instead of the gallery.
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
                // Posted before the share call so loading hides without waiting on the share
                // helper.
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
     * A successful write shows no toast here.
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
