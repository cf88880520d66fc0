/*
 * Implements PictureSelector's CacheResourcesEngine, not the interface of the same name in this
 * package. onCachePath maps an image url to Glide's downloaded copy through ImageCacheUtils. It
 * returns the file's absolute path, or an empty string when no file comes back.
 */
package com.calvolio.corelib.engine;

import android.content.Context;

import java.io.File;

public class GlideCacheEngine implements com.luck.picture.lib.engine.CacheResourcesEngine {
    /**
     * Glide version number
     */
    private static final int GLIDE_VERSION = 4;
    private static GlideCacheEngine instance;

    /**
     * Creates the one instance lazily under a class lock and checks twice, so calls after creation
     * skip the lock.
     */
    public static GlideCacheEngine createCacheEngine() {
        if (null == instance) {
            synchronized (GlideCacheEngine.class) {
                if (null == instance) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    private GlideCacheEngine() {

    }

    @Override
    public String onCachePath(Context context, String url) {
        File cacheFile;
        // GLIDE_VERSION is the constant 4, so the branch to getCacheFileTo4x is always the one
        // taken.
        if (GLIDE_VERSION <= 3) {
            cacheFile = ImageCacheUtils.getCacheFileTo3x(context, url);
        } else {
            cacheFile = ImageCacheUtils.getCacheFileTo4x(context, url);
        }
        return cacheFile != null ? cacheFile.getAbsolutePath() : "";
    }
}
