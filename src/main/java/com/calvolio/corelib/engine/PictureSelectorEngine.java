/*
 * Supplies PictureSelector with an image-loading engine and a listener that receives the selected
 * LocalMedia results.
 */
package com.calvolio.corelib.engine;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

public interface PictureSelectorEngine {

    com.luck.picture.lib.engine.ImageEngine createEngine();

    OnResultCallbackListener<LocalMedia> getResultCallbackListener();
}
