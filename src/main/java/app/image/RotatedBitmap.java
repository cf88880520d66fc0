/*
 * Pairs a bitmap with a rotation in degrees and derives from them the display size after rotation
 * and the matrix that draws the bitmap upright within that size. recycle frees the bitmap and
 * drops the reference, so the size methods then return 0 and getTransformMatrix returns an
 * identity matrix.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    public Bitmap bitmap;
    public int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // The constructor folds the angle into one turn, e.g. 450 becomes 90; setRotation stores
        // its value unchanged.
        this.rotation = rotation % 360;
    }

    public boolean isQuarterTurn() {
        // True for odd multiples of 90, e.g. 90 or 270 (270/90 = 3), which are the angles where
        // width and height swap.
        return ((rotation / 90) % 2 != 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Matrix getTransformMatrix() {
        Matrix matrix = new Matrix();

        if (bitmap == null || rotation == 0) {
            return matrix;
        }
        matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
        matrix.postRotate(rotation);
        matrix.postTranslate(getDisplayWidth() / 2, (getDisplayHeight() / 2));
        return matrix;
    }

    public int getDisplayWidth() {
        if (bitmap == null) {
            return 0;
        }
        return isQuarterTurn() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getDisplayHeight() {
        if (bitmap == null) {
            return 0;
        }
        return isQuarterTurn() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
