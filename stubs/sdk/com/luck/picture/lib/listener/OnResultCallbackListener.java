// Stand-in for PictureSelector v2's OnResultCallbackListener (the picked media, or cancel).
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
