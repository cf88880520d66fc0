/*
 * Configures a OnekeyShare for one named platform from a WDShareBean and shows it, with a failure
 * toast when the platform or bean is missing.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.calvolio.corelib.R;
import com.calvolio.corelib.entity.share.WDShareBean;

public class ShareDispatcher {

    public void shareToPlatform(Context context, String platformType, WDShareBean shareBean) {
        if (TextUtils.isEmpty(platformType) || shareBean == null) {
            ToastUtils.showShort(R.string.share_fail);
            return;
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setPlatform(platformType);
        oks.disableSSOWhenAuthorize();
        // Image-only shares skip title, text and link, so only the image fields below are set.
        if (!shareBean.ismShareOnlyImage()) {
            String title = truncateText(shareBean.getTitle(), 200);
            String content = truncateText(shareBean.getContent(), 500);
            // WeChat Moments gets the content as its title, and other platforms get the title cut
            // to 200 characters.
            if (WechatMoments.NAME.equals(platformType)) {
                oks.setTitle(content);
            } else {
                oks.setTitle(title);
            }

            oks.setText(content);
            if (!TextUtils.isEmpty(shareBean.getShareUrl())) {
                // A seconds timestamp is appended with & when the URL already has a query, and
                // with ? otherwise.
                if (shareBean.getShareUrl().contains("?")) {
                    oks.setUrl(shareBean.getShareUrl() + "&t=" + System.currentTimeMillis() / 1000);
                } else {
                    oks.setUrl(shareBean.getShareUrl() + "?t=" + System.currentTimeMillis() / 1000);
                }
            }

        }

        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            oks.setImageUrl(shareBean.getImageUrl());
        }

        if (!TextUtils.isEmpty(shareBean.getImagePath())) {
            oks.setImagePath(shareBean.getImagePath());
        }


        oks.show(context);
    }

    public final String truncateText(String text, int maxLength) {
        // A 250-character title with maxLength 200 returns its first 200 characters; null and
        // shorter text come back unchanged.
        if (text != null && text.length() > maxLength) {
            return text.substring(0, maxLength);
        }
        return text;
    }

}
