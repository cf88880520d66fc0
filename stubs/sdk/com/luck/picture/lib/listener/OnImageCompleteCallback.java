// Stand-in for PictureSelector v2's OnImageCompleteCallback (loading state of a long image; the
// stand-in gallery shows none, so it is never called).
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
}
