/*
 * Loads images into ImageViews through Glide for the whole app from one shared instance. The many
 * named entry points forward to a few workers: circle crop, placeholder, rounded corners for
 * strings, and file loads. Each worker applies requestOptions when it is set, in place of its
 * ImageOptions defaults, and hands the result to createTarget. String sources pass through
 * resolveSource first; File sources do not. The fields are public and the instance is shared, so a
 * value set by one caller affects every later load anywhere in the app.
 */
package image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.io.File;

import app.image2.ImageOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Every load applies requestOptions when it is set, in place of the per-method defaults from
 * ImageOptions. A non-null target replaces the per-view target.
 */
public class ImageLoader2 {

    private static final ImageLoader2 instance = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return instance;
    }

    public static ImageLoader2 get() {
        return instance;
    }

    public static ImageLoader2 getLoader() {
        return instance;
    }

    public static ImageLoader2 createDefault() {
        return instance;
    }

    /**
     * Shared by every caller of the singleton, and each worker reads it on every call, so setting
     * or clearing it changes where every later load lands.
     */
    public DrawableImageViewTarget target;
    /**
     * Null by default, which lets each worker use its own ImageOptions defaults. Once set, it
     * replaces those defaults for every later load, including the circle-crop and radius options.
     */
    public RequestOptions requestOptions;
    /**
     * Only the circle-crop worker and the string rounded-corner worker apply this; the placeholder
     * and file workers never call transition.
     */
    public TransitionOptions<?, ? super Drawable> transitionOptions = new DrawableTransitionOptions();

    /**
     * Applies rounded corners of the given radius with a margin of 0 to the resource resId.
     */
    public static RequestBuilder<Drawable> buildCornerRequest(Context context, int resId, int radius) {
        // Builds a request for the resource resId alone, with its own rounded-corner options. It
        // ignores requestOptions, so radius still shapes it when requestOptions is set.
        return Glide.with(context)
                .load(resId)
                .apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0)));
    }

    public void loadImage(Context context, ImageView imageView, String src) {
        // Plain loads go through the circle-crop path with -1 for both resource ids, so they come
        // out circle-cropped unless requestOptions is set.
        loadCircleImage(context, imageView, src, -1, -1);
    }

    public void loadImageWithPlaceholder(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        // Example: display(ctx, view, url, p, e) lands here and, with requestOptions null, uses
        // ImageOptions.placeholderOptions(p, e). No transition options are applied on this path.
        Glide.with(context)
                .load(resolveSource(src))
                .apply(requestOptions != null ? requestOptions : ImageOptions.placeholderOptions(placeholderResId, errorResId))
                .into(createTarget(imageView));
    }

    public void loadFileWithRadius(Context context, ImageView imageView, File f, int radius) {
        // Loads the File directly, so resolveSource is not applied. Both thumbnail requests load
        // -1 as the resource id with the given radius, and the main options default to
        // blurOptions(radius, -1, -1).
        Glide.with(context)
                .load(f)
                .apply(requestOptions != null ? requestOptions : ImageOptions.blurOptions(radius, -1, -1))
                .thumbnail(buildCornerRequest(imageView.getContext(), -1, radius))
                .thumbnail(buildCornerRequest(imageView.getContext(), -1, radius))
                .into(createTarget(imageView));
    }

    public void loadFile(Context context, ImageView imageView, File f) {
        // File loads skip both resolveSource and the transition options. Without requestOptions
        // they use placeholderOptions with -1 for both ids, as loadImageSimple does for strings.
        Glide.with(context)
                .load(f)
                .apply(requestOptions != null ? requestOptions : ImageOptions.placeholderOptions(-1, -1))
                .into(createTarget(imageView));
    }

    public void loadImageSimple(Context context, ImageView imageView, String src) {
        // load, display, displayImage, showImage and the QR and background loads with three
        // arguments all come here. Their images are not circle-cropped by default, unlike those
        // from loadImage, loadIcon and loadAvatar, which take the circle path.
        loadImageWithPlaceholder(context, imageView, src, -1, -1);
    }

    public void loadCircleImage(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        // With requestOptions null, circleCropOptions takes the two resource ids. The
        // three-argument loadImage passes -1 for both, and that is how the plain, icon and avatar
        // loads reach this path.
        Glide.with(context)
                .load(resolveSource(src))
                .transition(transitionOptions)
                .apply(requestOptions != null ? requestOptions : ImageOptions.circleCropOptions(placeholderResId, errorResId))
                .into(createTarget(imageView));
    }

    public void loadImageWithRadius(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadiusAndSize(context, imageView, src, radius, -1, -1);
    }

    /**
     * When requestOptions is set, radius no longer reaches the main options. It still sizes the
     * two corner requests.
     */
    public void loadImageWithRadiusAndSize(Context context, ImageView imageView, String src, int radius, int placeholderResId, int errorResId) {
        // Example: loadRounded(ctx, view, url, 12) comes here with radius 12 and -1 for both ids.
        // The main request uses blurOptions(12, -1, -1), and each thumbnail request loads its own
        // id with corner radius 12.
        Glide.with(context)
                .load(resolveSource(src))
                .transition(transitionOptions)
                .apply(requestOptions != null ? requestOptions : ImageOptions.blurOptions(radius, placeholderResId, errorResId))
                .thumbnail(buildCornerRequest(imageView.getContext(), placeholderResId, radius))
                .thumbnail(buildCornerRequest(imageView.getContext(), errorResId, radius))
                .into(createTarget(imageView));
    }

    /**
     * A set target is returned for every call, whatever imageView is passed. Only when target is
     * null is a new DrawableImageViewTarget built around the given view.
     */
    public final DrawableImageViewTarget createTarget(ImageView imageView) {
        return target == null ? new DrawableImageViewTarget(imageView) : target;
    }

    /**
     * Every string source passes through here. A subclass can override it to rewrite sources
     * before loading.
     */
    public String resolveSource(String src) {
        // Returns the source unchanged, so Glide gets exactly the string the caller passed, null
        // included.
        return src;
    }
    // The names the callers use: plain loads, circle loads and rounded-corner loads.

    public void loadImage(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        // Unlike load with the same arguments, which takes the placeholder path, this overload
        // circle-crops.
        loadCircleImage(context, imageView, src, placeholderResId, errorResId);
    }

    public void load(Context context, ImageView imageView, String src) {
        // load and loadImage differ with three arguments: this one gives an uncropped image, while
        // loadImage gives a circle crop.
        loadImageSimple(context, imageView, src);
    }

    public void load(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadImageWithPlaceholder(context, imageView, src, placeholderResId, errorResId);
    }

    public void load(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadius(context, imageView, src, radius);
    }

    public void display(Context context, ImageView imageView, String src) {
        loadImageSimple(context, imageView, src);
    }

    public void display(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadImageWithPlaceholder(context, imageView, src, placeholderResId, errorResId);
    }

    public void displayImage(Context context, ImageView imageView, String src) {
        loadImageSimple(context, imageView, src);
    }

    public void displayImage(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadImageWithPlaceholder(context, imageView, src, placeholderResId, errorResId);
    }

    public void showImage(Context context, ImageView imageView, String src) {
        loadImageSimple(context, imageView, src);
    }

    public void displayQrImage(Context context, ImageView imageView, String src) {
        loadImageSimple(context, imageView, src);
    }

    public void loadQrCode(Context context, ImageView imageView, String src) {
        loadImageSimple(context, imageView, src);
    }

    public void loadBackground(Context context, ImageView imageView, String src) {
        loadImageSimple(context, imageView, src);
    }

    public void loadBackground(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadImageWithPlaceholder(context, imageView, src, placeholderResId, errorResId);
    }

    public void loadWithPlaceholder(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadImageWithPlaceholder(context, imageView, src, placeholderResId, errorResId);
    }

    public void loadImageWithDefault(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadImageWithPlaceholder(context, imageView, src, placeholderResId, errorResId);
    }

    public void loadIcon(Context context, ImageView imageView, String src) {
        // Goes through the three-argument loadImage, so icons are circle-cropped with no
        // placeholder or error ids.
        loadImage(context, imageView, src);
    }

    public void loadAvatar(Context context, ImageView imageView, String src) {
        loadImage(context, imageView, src);
    }

    public void loadAvatar(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadCircleImage(context, imageView, src, placeholderResId, errorResId);
    }

    public void displayAvatar(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadCircleImage(context, imageView, src, placeholderResId, errorResId);
    }

    public void loadCircle(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadCircleImage(context, imageView, src, placeholderResId, errorResId);
    }

    public void displayCircle(Context context, ImageView imageView, String src) {
        // Same path as loadAvatar(context, imageView, src): a circle crop with -1 for both
        // resource ids.
        loadImage(context, imageView, src);
    }

    public void displayCircle(Context context, ImageView imageView, String src, int placeholderResId, int errorResId) {
        loadCircleImage(context, imageView, src, placeholderResId, errorResId);
    }

    public void loadRounded(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadius(context, imageView, src, radius);
    }

    public void loadRoundedImage(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadius(context, imageView, src, radius);
    }

    public void loadRoundedUrl(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadius(context, imageView, src, radius);
    }

    public void loadWithRadius(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadius(context, imageView, src, radius);
    }

    public void loadRoundImage(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadius(context, imageView, src, radius);
    }

    public void loadRoundCorner(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadius(context, imageView, src, radius);
    }

    public void displayRoundImage(Context context, ImageView imageView, String src, int radius) {
        loadImageWithRadius(context, imageView, src, radius);
    }

    public void loadRoundedFile(Context context, ImageView imageView, File f, int radius) {
        // Loads the File as given, so resolveSource does not apply.
        loadFileWithRadius(context, imageView, f, radius);
    }

    public void displayRoundedCorners(Context context, ImageView imageView, File f, int radius) {
        loadFileWithRadius(context, imageView, f, radius);
    }
}
