/*
 * Mutable description of content to share: title and text, a link, an image given as URL, file
 * path or in-memory Bitmap, and flags for image-only and WeChat mini-program sharing. Callers fill
 * it through the setters and read it back through matching getters, while the QR code URL is a
 * public field with no accessors.
 */
package com.calvolio.corelib.entity.share;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WDShareBean implements Serializable {
    /**
     * Title and content start as empty strings rather than null, while the link and image fields
     * start as null.
     */
    private String mTitle = "";
    private String mContent = "";
    private String mShareUrl;
    private String mImageUrl;
    private String mImagePath;
    private boolean mShareOnlyImage;//只有图片
    private boolean mShareWeChatMin;
    /**
     * Transient because Bitmap is not Serializable; after a serialization round trip this field
     * comes back null and must be set again.
     */
    private transient Bitmap bitmap;  //分享使用图片

    public String invitationQrCodeUrl;


    public String getShareUrl() {
        return mShareUrl;
    }

    public void setmShareOnlyImage(boolean mShareOnlyImage) {
        this.mShareOnlyImage = mShareOnlyImage;
    }

    public void setShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public boolean ismShareOnlyImage() {
        return mShareOnlyImage;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean ismShareWeChatMin() {
        return mShareWeChatMin;
    }

    public void setmShareWeChatMin(boolean mShareWeChatMin) {
        this.mShareWeChatMin = mShareWeChatMin;
    }
}
