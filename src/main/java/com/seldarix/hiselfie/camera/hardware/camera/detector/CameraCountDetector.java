package com.seldarix.hiselfie.camera.hardware.camera.detector;

import android.hardware.Camera;

/*
* this class is to check how many cameras this device has.
* */
public class CameraCountDetector {

    /**
     * Counts the cameras visible through the android.hardware.Camera API, which may be zero.
     */
    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }
}
