/*
 * Shows a meeting session's cover image, title and invitation QR code. A long press on the save
 * view downloads the QR image on a worker thread, writes it to a local picture folder and inserts
 * it into the system gallery. getLaunchIntent stores the SessionDetail as a serializable extra
 * keyed by its simple class name, and loadData reads it back under the same key. loadData also
 * caches the title and QR URL in fields that onSaveQr uses later. Work started on the worker
 * thread posts its toast and the hiding of the loading view back to the UI thread.
 */
package com.calvolio.meeting.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.utils.WDBitmapUtil;
import com.calvolio.corelib.utils.WDFileContants;
import image.ImageLoader2;
import com.calvolio.meeting.R;

public class SessionQrActivity extends BaseActivity {

    @BindView(R.id.iv_cover)
    ImageView coverImage;
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.iv_qr)
    ImageView qrImage;

    /**
     * Copied from the session in loadData and used as both the saved file name and the gallery
     * title; stays null when no session extra was passed.
     */
    private String title;
    /**
     * URL of the QR image; when it is null or empty, onSaveQr ends with a "not found" toast and
     * starts no background work.
     */
    private String qrPath;

    /**
     * Starting the screen through this method keeps the extra key in step with the key loadData
     * reads.
     */
    public static Intent getLaunchIntent(Context context, SessionDetail sessionDetail) {
        Intent intent = new Intent(context, SessionQrActivity.class);
        intent.putExtra(SessionDetail.class.getSimpleName(), sessionDetail);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_session_qr;
    }

    @Override
    protected void initView() {
        setAndroidNativeLightStatusBar(true);
        setTitleText("会议二维码");
        // Makes the cover a 16:9 band across the full screen width: a 1080 px wide screen gives 9
        // * 1080 / 16 = 607 px high, because integer division drops the fraction. The cast
        // requires the cover's parent to be a RelativeLayout.
        int width = ScreenUtils.getScreenWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.height = 9 * width / 16;
        coverImage.setLayoutParams(layoutParams);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // A missing extra gives null here, which leaves every view unfilled and both cached fields
        // null.
        SessionDetail sessionDetail = (SessionDetail) getIntent().getSerializableExtra(SessionDetail.class.getSimpleName());
        if (sessionDetail != null) {
            title = sessionDetail.title;
            qrPath = sessionDetail.invitationQrCodeUrl;
            ImageLoader2.getInstance().display(SessionQrActivity.this, coverImage, sessionDetail.cover, R.mipmap.ic_meeting_bg, R.mipmap.ic_meeting_bg);
            titleText.setText(sessionDetail.title);
            ImageLoader2.getInstance().display(SessionQrActivity.this, qrImage, sessionDetail.invitationQrCodeUrl);
        }
    }

    @OnLongClick(R.id.tv_save)
    public void onSaveQr(View v) {
        if (v.getId() == R.id.tv_save) {
            // The loading view is shown before the path check, so every branch below has to hide
            // it again.
            showLoadingView();

            if (!TextUtils.isEmpty(qrPath)) {
                // 耗时操作放线程
                WDApplication.post2WorkRunnable(() -> {
                    // The network fetch runs here on the worker thread; a null bitmap means the
                    // download failed and leads to the else branch.
                    Bitmap bitmap = WDBitmapUtil.netPicToBmp(qrPath);
                    if (null != bitmap) {
                        boolean hadSaved = false;
                        try {
                            // Writes the bitmap at quality 70, named after the title, into the
                            // app's picture folder; the same bitmap goes into the gallery only if
                            // that write succeeded.
                            hadSaved = WDBitmapUtil.saveBitmap(bitmap, WDFileContants.FilePathPic, title, 70);
                            if (hadSaved) {
                                // 保存到图库
                                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, title, null);
                            }

                            // Copied into an effectively final local so the UI lambda can capture
                            // it.
                            boolean finalHadSaved = hadSaved;
                            WDApplication.post2UIRunnable(() -> {
                                hideLoadingView();

                                showToast(finalHadSaved ? "保存成功！" : "保存失败！");
                            });
                        } catch (Exception e) {
                            // Any exception from the file write or the gallery insert ends in the
                            // failure toast, posted to the UI thread.
                            e.printStackTrace();
                            WDApplication.post2UIRunnable(() -> {
                                hideLoadingView();
                                showToast("保存失败！");
                            });
                        } finally {
                            // Runs once the result has been posted, not once it has been shown;
                            // the posted lambdas never touch the bitmap, so it can be recycled in
                            // every outcome.
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    } else {
                        WDApplication.post2UIRunnable(() -> {
                            hideLoadingView();
                            showToast("保存失败，二维码下载失败！");
                        });
                    }
                });
            } else {
                // This branch already runs on the UI thread, so the view is hidden directly
                // without posting.
                hideLoadingView();
                showToast("保存失败，未找到图片！");
            }
        }
    }
}
