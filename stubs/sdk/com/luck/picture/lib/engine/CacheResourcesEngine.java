// Stand-in for PictureSelector's CacheResourcesEngine (where a remote image is cached locally).
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CacheResourcesEngine {
    String onCachePath(Context context, String url);
}
