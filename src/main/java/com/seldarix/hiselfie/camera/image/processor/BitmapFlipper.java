/*
 * Mirrors a bitmap left to right and returns the new bitmap, or null if creating it throws.
 */
package com.seldarix.hiselfie.camera.image.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;

public class BitmapFlipper {
    protected static final String EXCEPTION_KEY = "xception";

    public static Bitmap flip(Bitmap original) {
        Bitmap flippedBitmap = null;
        try {
            Matrix m = new Matrix();
            // An x scale of -1 with y kept at 1 mirrors horizontally only.
            m.preScale(-1, 1);
            flippedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, false);
            // DENSITY_DEFAULT is 160 dpi, so the copy is marked as baseline density whatever the
            // source was.
            flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "9 " + exp.toString());
        }
        return flippedBitmap;
    }
}
