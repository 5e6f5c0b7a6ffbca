/*
 * Turns the auto-exposure lock on and then straight off on the open preview camera when the device
 * supports the lock, so it ends unlocked; if the lock isn't supported, nothing changes.
 */
package com.seldarix.hiselfie.camera.parameters;

import android.hardware.Camera;

import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;

public class ExposureParameters {
    public static void setExposure()
    {
        Camera.Parameters params=CameraPreview.previewCamera.getParameters();
        if (params.isAutoExposureLockSupported()) {
            params.setAutoExposureLock(true);
            CameraPreview.previewCamera.setParameters(params);
            // Parameters are read again after the first write, so the second write starts from
            // what the camera accepted.
            params=CameraPreview.previewCamera.getParameters();
            params.setAutoExposureLock(false);
            CameraPreview.previewCamera.setParameters(params);
        }

    }
}
