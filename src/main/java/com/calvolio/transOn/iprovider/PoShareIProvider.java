/*
 * Shares a WDShareBean to WeChat friends or WeChat Moments through ShareWechatUtils. showShare
 * stores the bean, type and context, then opens ShareDialog. The button the user taps sends a code
 * into clickShareType: 5 for Moments, 2 for friends, 20 for a QR-code image sent to friends.
 * showShareShortvd and showShareVideo skip the dialog and share right away for codes 2 and 5. The
 * fields keep the last bean and context between calls, and one ShareWechatUtils is created on
 * first use and then reused.
 */
package com.calvolio.transOn.iprovider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calvolio.corelib.entity.share.WDShareBean;
import com.calvolio.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.corelib.iprovider.WDShareIProvider;
import com.calvolio.transOn.share.ShareDialog;
import com.calvolio.transOn.share.ShareWechatUtils;

public class PoShareIProvider implements WDShareIProvider {

    /**
     * Type string handed to ShareDialog.newInstance. showShare sets it from its type argument;
     * showShareShortvd sets it from its UI-info argument.
     */
    private String mType;
    private String mShareUiInfo;
    private Context mContext;
    private WDShareBean mShareBean; // 分享的实体类
    private WDShareMsgInfo mWDShareMsgInfo;
    /**
     * Created on first use by any share path, then reused.
     */
    private ShareWechatUtils mShareWechatUtils;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void showShare(WDShareBean shareBean, String mType, FragmentManager fragmentManager, Context mContext, String shareUiInfo, WDShareMsgInfo mWDShareMsgInfo) {
        // A null bean is ignored completely: no field changes and no dialog.
        if (shareBean != null) {
            this.mShareBean = shareBean;
            this.mContext = mContext;
            this.mType = mType;
            this.mShareUiInfo = shareUiInfo;
            this.mWDShareMsgInfo = mWDShareMsgInfo;
            showDialog(fragmentManager);
        }
    }

    @Override
    public void showShareShortvd(WDShareBean shareBean, int mType, Context mContext, String mShareUiInfo, WDShareMsgInfo mWDShareMsgInfo) {
        if (shareBean != null) {
            this.mShareBean = shareBean;
            this.mContext = mContext;
            this.mType = mShareUiInfo;
            this.mWDShareMsgInfo = mWDShareMsgInfo;
            // Only 2 (friends) and 5 (Moments) share. Any other code has already updated the
            // stored fields but shares nothing.
            switch (mType) {
                case 2:
                    if (mShareWechatUtils == null) {
                        mShareWechatUtils = new ShareWechatUtils();
                    }
                    mShareWechatUtils.showShare(mContext, Wechat.NAME, mShareBean);
                    break;
                case 5:
                    if (mShareWechatUtils == null) {
                        mShareWechatUtils = new ShareWechatUtils();
                    }
                    mShareWechatUtils.showShare(this.mContext, WechatMoments.NAME, mShareBean);
                    break;
            }
        }
    }

    /**
     * Uses the context of the latest showShare or showShareShortvd call, else the one given to
     * init. A non-null shareBean replaces the stored bean.
     */
    @Override
    public void showShareVideo(WDShareBean shareBean, int shareType) {
        if (shareBean != null) {
            this.mShareBean = shareBean;
        }
        // With a null argument and no earlier bean, ShareWechatUtils gets null and shows its
        // share-failed toast.
        switch (shareType) {
            case 2:
                if (mShareWechatUtils == null) {
                    mShareWechatUtils = new ShareWechatUtils();
                }
                mShareWechatUtils.showShare(mContext, Wechat.NAME, mShareBean);
                break;
            case 5:
                if (mShareWechatUtils == null) {
                    mShareWechatUtils = new ShareWechatUtils();
                }
                mShareWechatUtils.showShare(mContext, WechatMoments.NAME, mShareBean);
                break;
        }
    }

    private void showDialog(FragmentManager fragmentManager) {
        ShareDialog shareDialog = ShareDialog.newInstance(mType);
        shareDialog.setCancelable(true);
        // The callback shares first and then dismisses. It runs with the fields set by the
        // showShare call that opened this dialog.
        shareDialog.setClickListener((type, code) -> {
            clickShareType(type, code);
            shareDialog.dismiss();
        });
        shareDialog.show(fragmentManager, "dialog");
    }

    private void clickShareType(int type, String... code) {
        switch (type) {
            case 5: // WeChat moments
                if (mShareWechatUtils == null) {
                    mShareWechatUtils = new ShareWechatUtils();
                }
                mShareWechatUtils.showShare(mContext, WechatMoments.NAME, mShareBean);
                break;
            case 2: // WeChat friends
                if (mShareWechatUtils == null) {
                    mShareWechatUtils = new ShareWechatUtils();
                }
                mShareWechatUtils.showShare(mContext, Wechat.NAME, mShareBean);
                break;
            case 20: // QR code image only
                if (mShareWechatUtils == null) {
                    mShareWechatUtils = new ShareWechatUtils();
                }
                // Changes the stored bean itself: it becomes image-only and its image URL becomes
                // the invitation QR-code URL. A later share of the same bean object keeps these
                // settings.
                mShareBean.setmShareOnlyImage(true);
                mShareBean.setImageUrl(mShareBean.invitationQrCodeUrl);
                mShareWechatUtils.showShare(mContext, Wechat.NAME, mShareBean);
                break;
        }
    }
}
