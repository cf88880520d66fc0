package com.calvolio.corelib.engine;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * @describe Picture loading engine
 */
public interface ImageEngine {

    /**
     * Load local/network  picture
     * Thumbnail
     *
     * @param context
     * @param url
     * @param imageView
     */
    void loadGridImage(Context context, String url, ImageView imageView);

    /**
     * Loading local/network pictures
     * Picture folder
     *
     * @param context
     * @param url
     * @param imageView
     */
    void loadFolderImage(Context context, String url, ImageView imageView);

    /**
     * Load local/network  picture
     * Large picture
     *
     * @param context
     * @param url
     * @param imageView
     */
    void loadImage(Context context, String url, ImageView imageView);

    /**
     * 加载图片自适应控件
     *
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     * @deprecated us {@link #loadImage(Context, String, ImageView, SubsamplingScaleImageView, OnImageCompleteCallback)}
     */
    @Deprecated
    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView);

    /**
     * 加载图片自适应控件
     *
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     */
    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback listener);

    /**
     * Load local/network image
     * gif
     *
     * @param context
     * @param url
     * @param imageView
     */
    void loadAsGifImage(Context context, String url, ImageView imageView);

}
