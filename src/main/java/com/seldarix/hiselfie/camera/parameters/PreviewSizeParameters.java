package com.seldarix.hiselfie.camera.parameters;

import android.hardware.Camera;

import java.util.List;

public class PreviewSizeParameters {

    /**
     * Returns the supported size whose aspect ratio is closest to the view's, and among those the
     * one whose height is closest to the view's short side. The preview is shown rotated 90
     * degrees, so a portrait 1080x1920 view matches a landscape 1920x1080 camera size. A
     * non-empty list always gives a size; a null list gives null.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
        int targetHeight = Math.min(w, h);

        Camera.Size optimalSize = null;
        double minRatioDiff = Double.MAX_VALUE;
        int minHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double ratioDiff = Math.abs(ratio - targetRatio);
            int heightDiff = Math.abs(Math.min(size.width, size.height) - targetHeight);
            // Ratios within 0.001 count as equal, so the height decides between them.
            if (optimalSize == null || ratioDiff < minRatioDiff - 0.001
                    || (Math.abs(ratioDiff - minRatioDiff) <= 0.001 && heightDiff < minHeightDiff)) {
                optimalSize = size;
                minRatioDiff = ratioDiff;
                minHeightDiff = heightDiff;
            }
        }
        return optimalSize;
    }
}
