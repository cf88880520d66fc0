/*
 * Builds a OnekeyShare request for one named platform from a WDShareBean and shows it. Title and
 * text are cut to 200 and 500 characters. Moments uses the text as the title. The link gets a t
 * parameter with the current time in seconds. Image-only beans skip title, text and link, and keep
 * only the image URL and path.
 */
package com.calvolio.transOn.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.calvolio.corelib.entity.share.WDShareBean;
import com.calvolio.transOn.R;

public class ShareWechatUtils {

    private final int MAX_TITLE_LENGTH = 200;//微信、微博分享支持的最大长度
    private final int MAX_CONTENT_LENGTH = 500;//微信、微博分享支持的最大长度

    public ShareWechatUtils() {
    }

    public void showShare(Context context, String platformName, WDShareBean mShareBean) {
        // An empty platform name or a null bean shows a share-failed toast instead of sharing.
        if (TextUtils.isEmpty(platformName) || mShareBean == null) {
            ToastUtils.showShort(R.string.ssdk_oks_share_failed);
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setPlatform(platformName);

        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        if (!mShareBean.ismShareOnlyImage()) {
            String title = getInterceptStr(mShareBean.getTitle(), MAX_TITLE_LENGTH);
            String content = getInterceptStr(mShareBean.getContent(), MAX_CONTENT_LENGTH);
            // For Moments, content is also used as the title, so the bean's own title is not sent
            // there.
            if (WechatMoments.NAME.equals(platformName)) {
                oks.setTitle(content);
            } else {
                oks.setTitle(title);
            }
            oks.setText(content);
            // A link with a query gets "&t=<seconds>"; a link without one gets "?t=<seconds>". A
            // null share URL throws here.
            if (mShareBean.getShareUrl().contains("?")) {
                oks.setUrl(mShareBean.getShareUrl() + "&t=" + System.currentTimeMillis() / 1000);
            } else {
                oks.setUrl(mShareBean.getShareUrl() + "?t=" + System.currentTimeMillis() / 1000);
            }
        }
        // These run for image-only beans as well, so a bean can send both an image URL and a local
        // path.
        if (!TextUtils.isEmpty(mShareBean.getImageUrl())) {
            oks.setImageUrl(mShareBean.getImageUrl());
        }

        if (!TextUtils.isEmpty(mShareBean.getImagePath())) {
            oks.setImagePath(mShareBean.getImagePath());
        }

        oks.show(context);
    }

    private String getInterceptStr(String content, int length) {
        // Null is returned as null. A 250-character title with a limit of 200 comes back as its
        // first 200 characters, and shorter strings come back unchanged.
        return content != null && content.length() > length ? content.substring(0, length) : content;
    }
}
