// A stand-in for OpenCV's Android Utils, because the openpnp OpenCV jar has no Android part.
// It copies pixels between an ARGB_8888 Bitmap and an RGBA Mat in Java, using the real org.opencv
// core. Pixels go through getPixels/setPixels (colour ints) rather than the raw buffer,
// whose byte order depends on the graphics back end (RGBA on a device, BGRA on a desktop host).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** mat becomes a height x width CV_8UC4 (RGBA) copy of the bitmap. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] colors = new int[width * height];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[colors.length * 4];
        for (int i = 0; i < colors.length; i++) {
            int c = colors[i];
            rgba[i * 4] = (byte) (c >> 16);
            rgba[i * 4 + 1] = (byte) (c >> 8);
            rgba[i * 4 + 2] = (byte) c;
            rgba[i * 4 + 3] = (byte) (c >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** mat must be CV_8UC4 (RGBA), and the bitmap a mutable ARGB_8888 one of the same size. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("bitmap must be ARGB_8888, not " + bitmap.getConfig());
        }
        if (mat.rows() != bitmap.getHeight() || mat.cols() != bitmap.getWidth()) {
            throw new IllegalArgumentException("mat " + mat.cols() + "x" + mat.rows()
                    + " does not match bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        if (mat.type() != CvType.CV_8UC4) {
            throw new IllegalArgumentException("mat type must be CV_8UC4, not " + CvType.typeToString(mat.type()));
        }
        byte[] rgba = new byte[(int) mat.total() * 4];
        mat.get(0, 0, rgba);
        int[] colors = new int[rgba.length / 4];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (rgba[i * 4 + 3] & 0xff) << 24 | (rgba[i * 4] & 0xff) << 16
                    | (rgba[i * 4 + 1] & 0xff) << 8 | (rgba[i * 4 + 2] & 0xff);
        }
        bitmap.setPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
