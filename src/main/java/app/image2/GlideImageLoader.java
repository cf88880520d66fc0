package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.f_2;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import image.ImageLoader;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import k3.d_2;

/**
 * Every load applies requestOptions when it is set, in place of the per-method defaults from
 * ImageOptions. A non-null target replaces the per-view target.
 */
public class GlideImageLoader implements ImageLoader {

    public d_2 target;
    public RequestOptions requestOptions;
    public j3.b_2<Drawable> transitionOptions;

    /**
     * Applies rounded corners of the given radius with a margin of 0 to the resource resId.
     */
    public static f_2<Drawable> buildCornerRequest(Context context, int resId, int radius) {
        return Glide.with(context)
                .k(resId)
                .apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0)));
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String src) {
        // Plain loads go through the circle-crop path with -1 for both resource ids, so they come
        // out circle-cropped unless requestOptions is set.
        loadCircleImage(context, imageView, src, -1, -1);
    }

    @Override
    public void loadImageWithPlaceholder(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        Glide.with(context)
                .l(resolveSource(src))
                .apply(requestOptions != null ? requestOptions : ImageOptions.placeholderOptions(placeholderResId, errorResId))
                .j(createTarget(imageView));
    }

    @Override
    public void loadFileWithRadius(Context context, ImageView imageView, File f, int radius) {
        Glide.with(context)
                .j(f)
                .apply(requestOptions != null ? requestOptions : ImageOptions.blurOptions(radius, -1, -1))
                .z(buildCornerRequest(imageView.getContext(), -1, radius))
                .z(buildCornerRequest(imageView.getContext(), -1, radius))
                .j(createTarget(imageView));
    }

    @Override
    public void loadFile(Context context, ImageView imageView, File f) {
        Glide.with(context)
                .j(f)
                .apply(requestOptions != null ? requestOptions : ImageOptions.placeholderOptions(-1, -1))
                .j(createTarget(imageView));
    }

    @Override
    public void loadImageSimple(Context context, ImageView imageView, String src) {
        loadImageWithPlaceholder(context, imageView, src, -1, -1);
    }

    @Override
    public void loadCircleImage(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        Glide.with(context)
                .l(resolveSource(src))
                .r(transitionOptions)
                .apply(requestOptions != null ? requestOptions : ImageOptions.circleCropOptions(placeholderResId, errorResId))
                .j(createTarget(imageView));
    }

    @Override
    public void loadImageWithRadius(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadiusAndSize(context, imageView, src, radius, -1, -1);
    }

    /**
     * When requestOptions is set, radius no longer reaches the main options. It still sizes the
     * two corner requests.
     */
    public void loadImageWithRadiusAndSize(Context context, ImageView imageView, String src, int radius, int placeholderResId, int errorResId) {
        Glide.with(context)
                .l(resolveSource(src))
                .r(transitionOptions)
                .apply(requestOptions != null ? requestOptions : ImageOptions.blurOptions(radius, placeholderResId, errorResId))
                .z(buildCornerRequest(imageView.getContext(), placeholderResId, radius))
                .z(buildCornerRequest(imageView.getContext(), errorResId, radius))
                .j(createTarget(imageView));
    }

    /**
     * A set target is returned for every call, whatever imageView is passed. Only when target is
     * null is a new d_2 built around the given view.
     */
    public final d_2 createTarget(ImageView imageView) {
        return target == null ? new d_2(imageView) : target;
    }

    /**
     * Every string source passes through here. A subclass can override it to rewrite sources
     * before loading.
     */
    public String resolveSource(String src) {
        return src;
    }
}
