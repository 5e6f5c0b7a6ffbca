package com.seldarix.hiselfie.camera.parameters;

import android.hardware.Camera;

import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;

import java.util.List;

public class AntiBandingParameters {

    public static void setAntiBandingParameters()
    {
        // getParameters returns a copy, so the change takes effect only through setParameters
        // below.
        Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
        List<String> antibanding = prams.getSupportedAntibanding();
        // If auto antibanding is not listed (or no list at all), the camera keeps its current mode.
        if (antibanding != null && antibanding.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            // Auto antibanding mode is supported
            prams.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            CameraPreview.previewCamera.setParameters(prams);
        }
    }
}
