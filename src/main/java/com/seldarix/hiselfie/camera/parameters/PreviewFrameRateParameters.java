package com.seldarix.hiselfie.camera.parameters;

import android.hardware.Camera;
import android.util.Log;

import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;

import java.util.List;

public class PreviewFrameRateParameters {

    protected static final String EXCEPTION_KEY = "xception";

    /**
     * Sets the widest supported preview fps range (largest max - min, then highest max), e.g.
     * [15000, 30000] over [30000, 30000]. Failures, such as no camera or no listed ranges, are
     * only logged.
     */
    public static void setPreviewFPSRange() {
        try {
            Camera.Parameters params = CameraPreview.previewCamera.getParameters();
            int[] widest = widestRange(params.getSupportedPreviewFpsRange());
            params.setPreviewFpsRange(widest[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    widest[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            CameraPreview.previewCamera.setParameters(params);
        } catch (Exception exp) {
            Log.i(EXCEPTION_KEY, "FROM setPreviewFPSRange: " + exp.toString());
        }
    }

    /**
     * The widest of the given ranges; an empty list throws IndexOutOfBoundsException.
     */
    public static int[] widestRange(List<int[]> ranges) {
        int[] widest = ranges.get(0);
        for (int[] range : ranges) {
            int width = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int widestWidth = widest[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - widest[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            if (width > widestWidth || (width == widestWidth
                    && range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] > widest[Camera.Parameters.PREVIEW_FPS_MAX_INDEX])) {
                widest = range;
            }
        }
        return widest;
    }
}
