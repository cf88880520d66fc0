/*
 * Takes a share request, keeps the content bean and the context in fields, shows a ShareDialog and
 * turns the chosen platform number into an action. showShare must run first, because dispatchShare
 * reads both fields. Numbers 2 and 5 share to chat and to moments through a dispatcher that is
 * built on first use and then reused. 20 shares only the invitation QR image, 21 saves the bean's
 * bitmap to the gallery, and 30 copies the invitation URL.
 */
package com.calvolio.share;

import com.calvolio.transOn.R;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.entity.share.WDShareBean;

import app.share.ShareDispatcher;
import app.share.ShareDialogProvider;
import user.AppEnvironment;
import app.util.CommonUtils;

/**
 * 分享服务
 */
@Route(path = "/app/share")
public class ShareService implements ShareDialogProvider {
    public ShareDispatcher shareHelper;
    public Context context;
    public WDShareBean shareBean;

    @Override
    public void init(Context context) {

    }

    @Override
    public void showShare(WDShareBean wdShareBean, String from, FragmentManager fragmentManager, Context context, boolean saveToAlbum, boolean copyLink) {
        // A null bean shows nothing and leaves the earlier fields untouched.
        if (wdShareBean == null) {
            return;
        }

        // These fields are overwritten on each call, so a newer request replaces the bean that an
        // older, still-open dialog would act on.
        shareBean = wdShareBean;
        this.context = context;

        showShareDialog(fragmentManager, saveToAlbum, copyLink);
    }

    public final void showShareDialog(FragmentManager fragmentManager, boolean saveToAlbum, boolean copyLink) {
        // 从底部往上弹出分享Dialog
        ShareDialog dialog = ShareDialog.newInstance(saveToAlbum, copyLink);
        dialog.setCancelable(true);
        // 在这里拿到用户选择以后的分享平台id, 并且进行分享
        dialog.setClickListener((platformId, arg) -> onShareSelected(dialog, platformId, arg));
        dialog.show(fragmentManager, "dialog");
    }

    private void onShareSelected(ShareDialog dialog, int platformId, String[] arg) {
        dispatchShare(platformId, arg);

        dialog.dismiss();
    }

    public final void dispatchShare(int type, String... arg) {
        // Numbers other than 2, 5, 20, 21 and 30 do nothing.
        switch (type) {
            case 2:
                //分享到微信
                if (shareHelper == null) {
                    shareHelper = new ShareDispatcher();
                }
                shareHelper.shareToPlatform(context, Wechat.NAME, shareBean);
                break;
            case 5:
                //分享到微信朋友圈
                if (shareHelper == null) {
                    shareHelper = new ShareDispatcher();
                }
                shareHelper.shareToPlatform(context, WechatMoments.NAME, shareBean);
                break;
            case 20:
                //分享二维码图片到微信
                if (shareHelper == null) {
                    shareHelper = new ShareDispatcher();
                }
                // Changes the bean in place: after case 20 the bean stays image-only, with the QR
                // URL as its image, for any later share of the same bean.
                shareBean.setmShareOnlyImage(true);
                shareBean.setImageUrl(shareBean.invitationQrCodeUrl);
                shareHelper.shareToPlatform(context, Wechat.NAME, shareBean);
                break;
            case 21:
                saveImageAsync(shareBean);
                break;
            case 30:
                CommonUtils.copyToClipboard(context, shareBean.invitationQrCodeUrl);
                break;
        }
    }


    public final void showToast(String msg) {
        // 使用Toast提示用户
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void saveImage(final WDShareBean shareBean){
        // insertImage returns the new item's URI string, or null when the insert fails; isEmpty
        // sends both null and empty to the failure toast.
        String result = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                shareBean.getBitmap(), shareBean.getTitle(),null);
        showToast(TextUtils.isEmpty(result) ? context.getString(R.string.save_fail)
                : context.getString(R.string.save_succeed));
    }

    public final void saveImageAsync(final WDShareBean shareBean) {
        // The save is posted through AppEnvironment.postMain instead of running inline.
        AppEnvironment.postMain(() -> saveImage(shareBean));
    }
}
