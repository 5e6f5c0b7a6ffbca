package com.seldarix.hiselfie.CartoonEffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Pencil sketch, grey scale and negative effects. Each returns a new ARGB_8888 bitmap of the same
 * size and leaves the source untouched.
 */
public class SketchFilter {

    /**
     * Pencil sketch: the grey image colour-dodged with a blurred copy of its own negative, so flat
     * areas turn white and only edges stay dark.
     */
    public Bitmap sketchFilter(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] grey = new int[w * h];
        int[] inverted = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
            inverted[i] = 255 - grey[i];
        }
        // The blur radius follows the image size: 10 px for a 1080 px wide picture.
        int[] blurred = boxBlur(inverted, w, h, Math.max(1, Math.min(w, h) / 100));
        for (int i = 0; i < pixels.length; i++) {
            int blend = blurred[i];
            int v = blend == 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - blend));
            pixels[i] = (pixels[i] & 0xFF000000) | (v << 16) | (v << 8) | v;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Box blur of one channel, a horizontal then a vertical pass of running sums over 2r+1 values,
     * with edges clamped.
     */
    private int[] boxBlur(int[] values, int w, int h, int r) {
        int[] rows = new int[values.length];
        int[] out = new int[values.length];
        int n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int sum = 0;
            for (int k = -r; k <= r; k++) {
                sum += values[y * w + Math.min(w - 1, Math.max(0, k))];
            }
            for (int x = 0; x < w; x++) {
                rows[y * w + x] = sum / n;
                sum += values[y * w + Math.min(w - 1, x + r + 1)] - values[y * w + Math.max(0, x - r)];
            }
        }
        for (int x = 0; x < w; x++) {
            int sum = 0;
            for (int k = -r; k <= r; k++) {
                sum += rows[Math.min(h - 1, Math.max(0, k)) * w + x];
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = sum / n;
                sum += rows[Math.min(h - 1, y + r + 1) * w + x] - rows[Math.max(0, y - r) * w + x];
            }
        }
        return out;
    }

    /**
     * Draws the source through a zero-saturation colour matrix, which gives equal red, green and
     * blue in every pixel.
     */
    public Bitmap toGrayscale(Bitmap src) {
        Bitmap grey = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(src, 0, 0, paint);
        return grey;
    }

    /**
     * Each colour channel becomes 255 - value; alpha is kept.
     */
    public Bitmap convertToNegative(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | (~pixels[i] & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
