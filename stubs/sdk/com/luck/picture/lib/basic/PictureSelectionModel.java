// Stand-in for PictureSelector v3's PictureSelectionModel: the gallery options the app sets; the
// limit (setMaxSelectNum, 1 in single mode) decides how many of the newest images of the
// Pictures folder are picked. Results are posted on the main looper, as after the picker closes.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class PictureSelectionModel {
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = 2;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    /**
     * The engine is ignored in this stub, which shows no thumbnails; PictureSelector uses it to
     * load the grid's images.
     */
    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setRecyclerAnimationMode(int mode) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * This is ignored here, while PictureSelector uses it as the number of grid columns.
     */
    public PictureSelectionModel setImageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel isEmptyResultReturn(boolean emptyReturn) {
        return this;
    }

    public PictureSelectionModel isOriginalControl(boolean originalControl) {
        return this;
    }

    /** 1 single, 2 multiple. */
    public PictureSelectionModel setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean displayCamera) {
        return this;
    }

    public PictureSelectionModel isSelectZoomAnim(boolean zoomAnim) {
        return this;
    }

    /** The result goes to onActivityResult(requestCode, RESULT_OK or RESULT_CANCELED when none, data). */
    public void forResult(int requestCode) {
        // No picker opens in this stub: the newest Pictures files are chosen at once, while
        // PictureSelector starts its gallery and returns only what the user taps.
        ArrayList<LocalMedia> picked = pick();
        Intent data = new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_MEDIA, picked);
        int resultCode = picked.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (selector.fragment != null) {
                selector.fragment.onActivityResult(requestCode, resultCode, data);
            } else {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(selector.activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        ArrayList<LocalMedia> picked = pick();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (picked.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(picked);
            }
        });
    }

    /** The newest image files of the Pictures folder, at most the limit. */
    private ArrayList<LocalMedia> pick() {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Video and audio requests always give an empty result here, while PictureSelector lists
        // those media.
        if (mimeType != SelectMimeType.ofImage() && mimeType != SelectMimeType.ofAll()) {
            return picked;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles(f -> f.isFile() && isImage(f.getName()));
        if (files == null) {
            return picked;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        int limit = selectionMode == 1 ? 1 : maxSelectNum;
        for (int i = 0; i < files.length && picked.size() < limit; i++) {
            picked.add(LocalMedia.of(files[i]));
        }
        return picked;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : IMAGE_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
