package com.seldarix.hiselfie.camera.releaser;

import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;

/*
 * A Pojo class to provide a method to stop camera preview
 * and free the camera resource held by CameraActivity
 */
public class CameraReleaser {

    /**
     * Stops the preview before releasing the camera held in CameraActivity.mCamera. Once the field
     * is null, later calls do nothing.
     */
    public static void stopPreviewAndFreeCamera() {

        if (CameraActivity.mCamera != null) {
            // Call stopPreview() to stop updating the preview surface.
            CameraActivity.mCamera.stopPreview();

            // Important: Call release() to release the camera for use by other
            // applications. Applications should release the camera immediately
            // during onPause() and re-open() it during onResume()).
            CameraActivity.mCamera.release();

            CameraActivity.mCamera = null;
        }
    }
}
