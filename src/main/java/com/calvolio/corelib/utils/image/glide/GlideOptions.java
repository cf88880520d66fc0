/*
 * Builds Glide RequestOptions presets that attach a placeholder and an error drawable by resource
 * id, optionally cropping the image to a circle or to a centre-cropped rectangle with rounded
 * corners; each call returns a new options object for the caller to apply to a load.
 */
package com.calvolio.corelib.utils.image.glide;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideOptions {

    public static RequestOptions withOptions(int placeholderResId, int errorResId) {
        return  new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);
    }

    public static RequestOptions withCircleOptions(int placeholderResId, int errorResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId)
                .circleCrop();
    }

    public static RequestOptions withRoundedOptions(int radius, int placeholderResId, int errorResId) {
        // CenterCrop runs first, so the corners are rounded on the already-cropped bitmap; the 0
        // margin rounds the image edge itself.
        return RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)))
                .placeholder(placeholderResId)
                .error(errorResId);
    }
}
