package com.seldarix.hiselfie.camera.parameters;

import android.hardware.Camera;

import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;

public class ExposureParameters {
    public static void setExposure()
    {
        Camera.Parameters exposure=CameraPreview.previewCamera.getParameters();
        Boolean autoExposureLockSupported = exposure.isAutoExposureLockSupported();
        // When the lock is unsupported, the camera is left untouched.
        if (autoExposureLockSupported) {
            exposure.setAutoExposureLock(true);
            CameraPreview.previewCamera.setParameters(exposure);
            // Parameters are re-read after the lock is applied, so the unlock starts from the
            // camera's current state. The net result is auto-exposure unlocked.
            exposure=CameraPreview.previewCamera.getParameters();
            exposure.setAutoExposureLock(false);
            CameraPreview.previewCamera.setParameters(exposure);
        }

    }
}
