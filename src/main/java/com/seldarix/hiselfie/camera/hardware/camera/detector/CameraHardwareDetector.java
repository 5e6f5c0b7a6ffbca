package com.seldarix.hiselfie.camera.hardware.camera.detector;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraHardwareDetector {
    /**
     * Check if this device has a camera
     */
    public static boolean hasCameraHardware(Context context) {
        // FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera
        // reports false.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

}
