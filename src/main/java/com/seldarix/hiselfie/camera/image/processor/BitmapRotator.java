package com.seldarix.hiselfie.camera.image.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;

public class BitmapRotator {
    protected static final String EXCEPTION_KEY = "xception";

    /**
     * Returns the bitmap turned clockwise by degrees (90 and 270 swap width and height). If
     * rotating fails, the original is returned, so the result is never null.
     */
    public static Bitmap rotate(Bitmap original, int degrees) {
        Bitmap rotatedBitmap = original;
        try {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
            rotatedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "FROM rotate: " + exp.toString());
        }
        return rotatedBitmap;
    }
}
