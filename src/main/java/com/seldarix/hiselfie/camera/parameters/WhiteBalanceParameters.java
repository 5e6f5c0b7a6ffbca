package com.seldarix.hiselfie.camera.parameters;

import android.hardware.Camera;

import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;

/**
 * No try block here, so a null supported list or a setParameters failure reaches the caller; the
 * mode is set only when auto is supported.
 */
public class WhiteBalanceParameters {

	/**
	 * Sets the white balance parameters.
	 */
	public static void setWhiteBalanceParameters() {
		// get the current parameter from camera
		Camera.Parameters param = CameraPreview.previewCamera.getParameters();

		// check whether White Balance mode supported by device or not
		if (param.getSupportedWhiteBalance().contains(
				Camera.Parameters.WHITE_BALANCE_AUTO)) {
			// set the camera parameter to Auto White Balance
			param.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
			// set the modified parameter to camera
			CameraPreview.previewCamera.setParameters(param);
		}
	}
}
