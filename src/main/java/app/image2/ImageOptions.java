/*
 * Static factories for Glide RequestOptions that set placeholder and error drawables. Each call
 * returns a new options object, so callers can add to it freely. The three variants are circle
 * crop, no transform, and center crop followed by rounded corners.
 */
package app.image2;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageOptions {

    /**
     * Crops the loaded image to a circle.
     */
    public static RequestOptions circleCropOptions(int placeholderResId, int errorResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId)
                .circleCrop();
    }

    /**
     * Applies no transformation, so the image keeps Glide's default scaling.
     */
    public static RequestOptions placeholderOptions(int placeholderResId, int errorResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);
    }

    /**
     * Wraps a CenterCrop and a rounded-corner transformation with the given radius, margin 0,
     * on all four corners.
     */
    public static RequestOptions blurOptions(int radius, int placeholderResId, int errorResId) {
        // bitmapTransform replaces Glide's default transformations. The image is center-cropped
        // first, then its corners are rounded, so the corners clip the cropped result. The radius
        // is passed unchanged, with no dp conversion here.
        return RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)))
                .placeholder(placeholderResId)
                .error(errorResId);
    }
}
