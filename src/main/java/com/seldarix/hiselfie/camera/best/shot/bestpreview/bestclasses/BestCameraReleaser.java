package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;

public class BestCameraReleaser {

    /**
     * Stops the preview before releasing the activity's static camera. Nulling the field makes any
     * later call do nothing.
     */
    public static void stopPreviewAndFreeCamera() {
        if (BestCameraActivity.mCamera != null) {
            // Call stopPreview() to stop updating the preview surface.
            BestCameraActivity.mCamera.stopPreview();

            // Call release() to release the camera for use by other
            // applications.
            BestCameraActivity.mCamera.release();

            BestCameraActivity.mCamera = null;
        }
    }



}
