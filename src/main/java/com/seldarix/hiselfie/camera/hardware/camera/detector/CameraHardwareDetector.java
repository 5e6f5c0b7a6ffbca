package com.seldarix.hiselfie.camera.hardware.camera.detector;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraHardwareDetector {
    /**
     * Check if this device has a camera
     */
    public static boolean hasCameraHardware(Context context) {
        // FEATURE_CAMERA_ANY counts a front camera too, so a device with only one still has a
        // camera.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

}
