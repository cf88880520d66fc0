/*
 * Builds three poster variants of a meeting invitation and lets the user preview, share, save or
 * copy the link for the selected one. launch passes title, time, cover, link and QR URL as string
 * extras, which initView reads before initData fills all three poster layouts with the same user
 * and meeting data. Each layout is captured to a bitmap in a task posted to that view, and a
 * delayed task refreshes the preview and hides the loader three seconds later. The selected state
 * of the three type icons is the shared switch that decides which bitmap is previewed, shared or
 * saved.
 */
package com.calvolio.meeting.ui.meeting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.share.WDShareBean;
import com.calvolio.meeting.R;
import com.calvolio.share.ShareOnlySaveDialog;

import image.ImageLoader2;
import app.share.ShareUtils;
import user.AppEnvironment;
import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.StoragePaths;

public class SharePosterActivity extends BaseActivity {

    public ImageView mAvatarView1;
    public TextView mNameView1;
    public ImageView mCoverView1;
    public ImageView mQrView1;
    public ImageView mAvatarView2;
    public TextView mNameView2;
    public ImageView mCoverView2;
    public ImageView mQrView2;
    public ImageView mAvatarView3;
    public TextView mNameView3;
    public ImageView mCoverView3;
    public ImageView mQrView3;
    public TextView mTitleView1;
    public TextView mTitleView2;
    public TextView mTitleView3;
    public TextView mTimeView1;
    public TextView mTimeView2;
    public TextView mTimeView3;
    public ImageView mTypeIcon1;
    public ImageView mTypeIcon2;
    public ImageView mTypeIcon3;
    public String mShareTitle;
    public String mShareTime;
    public String mCoverUrl;
    public String inviteLink;
    public String mQrCodeUrl;
    public RelativeLayout mPosterLayout1;
    public LinearLayout mPosterLayout2;
    public RelativeLayout mPosterLayout3;
    public CardView mPosterCard;
    public ImageView mBackImg;
    public ImageView mPreviewImage;
    public TextView mWechatShareView;
    public TextView mCopyView;
    public RelativeLayout mTopLayout;
    /**
     * Set only by the capture tasks posted in initData, so each stays null until its task has run.
     */
    public Bitmap mPosterBitmap1;
    public Bitmap mPosterBitmap2;
    public Bitmap mPosterBitmap3;
    /**
     * Overwritten by every share, so each share writes its JPEG again, and notifySaveFailure reads
     * the latest result.
     */
    public boolean mSaved;

    /**
     * The extra keys here must match the ones initView reads back.
     */
    public static void launch(Activity activity, String title, String time, String cover, String inviteLink,
                              String inviteQrCode) {
        Intent intent = new Intent(activity, SharePosterActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_time", time);
        intent.putExtra("extra_cover", cover);
        intent.putExtra("extra_invite_link", inviteLink);
        intent.putExtra("extra_invitation_qrcode", inviteQrCode);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_poster;
    }

    @Override
    public void initView() {
        // Extras are read in initView so they are set before initData puts them into the views.
        mShareTitle = getIntent().getStringExtra("extra_title");
        mShareTime = getIntent().getStringExtra("extra_time");
        mCoverUrl = getIntent().getStringExtra("extra_cover");
        inviteLink = getIntent().getStringExtra("extra_invite_link");
        mQrCodeUrl = getIntent().getStringExtra("extra_invitation_qrcode");
        mTitleView1 = findViewById(R.id.tv_title_1);
        mTitleView2 = findViewById(R.id.tv_title_2);
        mTitleView3 = findViewById(R.id.tv_title_3);
        mTimeView1 = findViewById(R.id.tv_time_1);
        mTimeView2 = findViewById(R.id.tv_time_2);
        mTimeView3 = findViewById(R.id.tv_time_3);
        mNameView1 = findViewById(R.id.tv_name_1);
        mNameView2 = findViewById(R.id.tv_name_2);
        mNameView3 = findViewById(R.id.tv_name_3);
        mAvatarView1 = findViewById(R.id.iv_avatar_1);
        mAvatarView2 = findViewById(R.id.iv_avatar_2);
        mAvatarView3 = findViewById(R.id.iv_avatar_3);
        mCoverView1 = findViewById(R.id.img_cover_1);
        mCoverView2 = findViewById(R.id.img_cover_2);
        mCoverView3 = findViewById(R.id.img_cover_3);
        mQrView1 = findViewById(R.id.img_qr_1);
        mQrView2 = findViewById(R.id.img_qr_2);
        mQrView3 = findViewById(R.id.img_qr_3);
        mTypeIcon1 = findViewById(R.id.img_type_1);
        mTypeIcon2 = findViewById(R.id.img_type_2);
        mTypeIcon3 = findViewById(R.id.img_type_3);
        mPosterLayout1 = findViewById(R.id.rela_1);
        mPosterLayout3 = findViewById(R.id.rela_3);
        mPosterLayout2 = findViewById(R.id.ll_2);
        mPosterCard = findViewById(R.id.cv);
        mBackImg = findViewById(R.id.img_back);
        mPreviewImage = findViewById(R.id.img_share_pic);
        mWechatShareView = findViewById(R.id.tv_share_wechat);
        mCopyView = findViewById(R.id.tv_copy);
        mTopLayout = findViewById(R.id.rl_top);

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTypeIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an icon that is already selected does nothing, so the preview is not
                // reset.
                if (!mTypeIcon1.isSelected()) {
                    selectPosterType(1);
                }
            }
        });
        mTypeIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTypeIcon2.isSelected()) {
                    selectPosterType(2);
                }
            }
        });
        mTypeIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTypeIcon3.isSelected()) {
                    selectPosterType(3);
                }
            }
        });
        mWechatShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share files are named bt1.jpg to bt3.jpg, separate from the bt11.jpg to bt33.jpg
                // names used by the long-press save. If no icon is selected, nothing happens.
                if (mTypeIcon1.isSelected()) {
                    sharePoster(mPosterBitmap1, "bt1.jpg");
                } else if (mTypeIcon2.isSelected()) {
                    sharePoster(mPosterBitmap2, "bt2.jpg");
                } else if (mTypeIcon3.isSelected()) {
                    sharePoster(mPosterBitmap3, "bt3.jpg");
                }
            }
        });
        mCopyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.copyToClipboard(SharePosterActivity.this, inviteLink);
            }
        });
        mPosterCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final ShareOnlySaveDialog infoDialog = ShareOnlySaveDialog.newInstance(true, false);
                infoDialog.setCancelable(true);
                // The listener ignores its type and name arguments. With no icon selected it falls
                // back to poster 1 and bt11.jpg.
                infoDialog.setClickListener((type, name) -> {
                    Bitmap bitmap = mPosterBitmap1;
                    String imageName = "bt11.jpg";
                    if (mTypeIcon1.isSelected()) {
                        bitmap = mPosterBitmap1;
                    } else if (mTypeIcon2.isSelected()) {
                        bitmap = mPosterBitmap2;
                        imageName = "bt22.jpg";
                    } else if (mTypeIcon3.isSelected()) {
                        bitmap = mPosterBitmap3;
                        imageName = "bt33.jpg";
                    }
                    try {
                        // The success toast shows only when saveJpeg reports that the file was
                        // written.
                        if (BitmapUtils.saveJpeg(bitmap, StoragePaths.imageDir, imageName, 80)) {
                            showToast(getString(R.string.save_succeed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog is dismissed whether the save succeeded, returned false or threw.
                    infoDialog.dismiss();
                });
                final FragmentManager fragmentManager = getSupportFragmentManager();
                infoDialog.show(fragmentManager, "dialog");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        StatusBarUtil.setTransparentForImageView(this, mTopLayout);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The same avatar, nickname, title, cover and QR URL go into all three layouts so each
        // capture shows the same content in a different design.
        UserSimpleInfo userSimpleInfo = AppEnvironment.getInstance().getUserInfo();
        ImageLoader2.getLoader().loadCircle(this, mAvatarView1, userSimpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        ImageLoader2.getLoader().loadCircle(this, mAvatarView2, userSimpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        ImageLoader2.getLoader().loadCircle(this, mAvatarView3, userSimpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        mNameView1.setText(userSimpleInfo.nickName);
        mNameView2.setText(userSimpleInfo.nickName);
        mNameView3.setText(userSimpleInfo.nickName);
        mTitleView1.setText(mShareTitle);
        mTitleView2.setText(mShareTitle);
        mTitleView3.setText(mShareTitle);
        ImageLoader2.getLoader().load(this, mCoverView1, mCoverUrl);
        ImageLoader2.getLoader().load(this, mCoverView2, mCoverUrl);
        ImageLoader2.getLoader().load(this, mCoverView3, mCoverUrl);
        // Only the first design gets the start-time label, with the time on its own line; the
        // other two show the bare time.
        mTimeView1.setText(getString(R.string.start_live_time) + "\n" + mShareTime);
        mTimeView2.setText(mShareTime);
        mTimeView3.setText(mShareTime);
        ImageLoader2.getLoader().load(this, mQrView1, mQrCodeUrl);
        ImageLoader2.getLoader().load(this, mQrView2, mQrCodeUrl);
        ImageLoader2.getLoader().load(this, mQrView3, mQrCodeUrl);
        // The loader stays up until the delayed task below hides it after 3000 ms.
        showLoading();
        // Posting waits for the view to be laid out so the capture has a real size; the bitmap
        // holds whatever is drawn at that moment.
        mPosterLayout1.post(new Runnable() {
            @Override
            public void run() {
                mPosterBitmap1 = CommonUtils.captureView(mPosterLayout1);
            }
        });
        mPosterLayout2.post(new Runnable() {
            @Override
            public void run() {
                mPosterBitmap2 = CommonUtils.captureView(mPosterLayout2);
            }
        });
        mPosterLayout3.post(new Runnable() {
            @Override
            public void run() {
                mPosterBitmap3 = CommonUtils.captureView(mPosterLayout3);
            }
        });
        // Needed because selectPosterType(1) below runs before the posted captures and sets a null
        // preview; three seconds later the selected poster's bitmap is shown.
        AppEnvironment.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTypeIcon1.isSelected()) {
                    mPreviewImage.setImageBitmap(mPosterBitmap1);
                } else if (mTypeIcon2.isSelected()) {
                    mPreviewImage.setImageBitmap(mPosterBitmap2);
                } else if (mTypeIcon3.isSelected()) {
                    mPreviewImage.setImageBitmap(mPosterBitmap3);
                }
                hideLoading();
            }
        }, 3000L);
        // Makes icon 1 the default, so the share and long-press handlers have a selected type from
        // the start.
        selectPosterType(1);
    }

    /**
     * Clears all three icons before selecting one; a type other than 1, 2 or 3 leaves none
     * selected and the preview unchanged.
     */
    public final void selectPosterType(int type) {
        mTypeIcon1.setImageResource(R.drawable.meet_fx_icon_ys1_normal);
        mTypeIcon2.setImageResource(R.drawable.meet_fx_icon_ys2_normal);
        mTypeIcon3.setImageResource(R.drawable.meet_fx_icon_ys3_normal);
        mTypeIcon1.setSelected(false);
        mTypeIcon2.setSelected(false);
        mTypeIcon3.setSelected(false);
        if (type == 1) {
            mTypeIcon1.setSelected(true);
            mTypeIcon1.setImageResource(R.drawable.meet_fx_icon_ys1_selected);
            mPreviewImage.setImageBitmap(mPosterBitmap1);
        } else if (type == 2) {
            mTypeIcon2.setSelected(true);
            mTypeIcon2.setImageResource(R.drawable.meet_fx_icon_ys2_selected);
            mPreviewImage.setImageBitmap(mPosterBitmap2);
        } else if (type == 3) {
            mTypeIcon3.setSelected(true);
            mTypeIcon3.setImageResource(R.drawable.meet_fx_icon_ys3_selected);
            mPreviewImage.setImageBitmap(mPosterBitmap3);
        }
    }

    /**
     * The loader shown here is hidden by a notify callback that saveAndShare posts back to the
     * main thread.
     */
    public final void sharePoster(Bitmap posterBitmap, String imageName) {
        showLoading();
        AppEnvironment.postToWorker(() -> saveAndShare(posterBitmap, imageName));
    }

    /**
     * Runs on a worker thread; a null bitmap, which happens when the share comes before its
     * capture task has run, or any exception, ends in notifyShareFailure.
     */
    private void saveAndShare(Bitmap posterBitmap, String imageName) {
        if (posterBitmap != null) {
            try {
                mSaved = BitmapUtils.saveJpeg(posterBitmap, StoragePaths.imageDir, imageName, 80);
                // Posted right after the save attempt, before sharing, so the loader is always
                // hidden and the toast appears only when mSaved is false.
                AppEnvironment.postMain(() -> notifySaveFailure());
                if (mSaved) {
                    WDShareBean wdShareBean = new WDShareBean();
                    wdShareBean.setmShareOnlyImage(true);
                    wdShareBean.setTitle(mShareTitle);
                    wdShareBean.setImagePath(StoragePaths.imageDir + imageName);
                    wdShareBean.setBitmap(posterBitmap);
                    ShareUtils.showShareDialogAltFlags(this, wdShareBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppEnvironment.postMain(() -> notifyShareFailure());
            }
        } else {
            AppEnvironment.postMain(() -> notifyShareFailure());
        }
    }

    /**
     * Reads mSaved as set by the latest save, so the toast depends on that save alone.
     */
    private void notifySaveFailure() {
        hideLoading();
        if (!mSaved) {
            showToast(getString(R.string.share_fail));
        }
    }

    private void notifyShareFailure() {
        hideLoading();
        showToast(getString(R.string.share_fail));
    }
}
