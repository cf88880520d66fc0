package com.calvolio.corelib.engine;

import android.content.Context;

/**
 * GlideCacheEngine implements the picture library's interface of this name, not this one.
 */
public interface CacheResourcesEngine {
    /**
     * Returns a local cache path for the given url
     *
     * @param context
     * @param url
     */
    String onCachePath(Context context, String url);

}
