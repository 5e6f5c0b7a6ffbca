package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters;

import android.content.Context;
import android.hardware.Camera.Parameters;
import android.widget.Toast;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;

public class BestFlashParameter {

	/**
	 * Red-eye flash is written only when the device lists it as supported; otherwise (a camera
	 * without flash lists no modes at all) a toast is shown and no parameters are written.
	 */
	public static void setRedEyeFlash(Context c) {

		Parameters parameter = BestCameraPreview.previewCamera.getParameters();
		if (parameter.getSupportedFlashModes() != null && parameter.getSupportedFlashModes().contains(
				android.hardware.Camera.Parameters.FLASH_MODE_RED_EYE)) {

			parameter
					.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_RED_EYE);

			BestCameraPreview.previewCamera.setParameters(parameter);

		} else {
			Toast.makeText(c, "Red Eye Reduction Not Supported by Device!",
					Toast.LENGTH_SHORT).show();
		}

	}

	public static void setAutoFlash(Context c) {

		Parameters parameter = BestCameraPreview.previewCamera.getParameters();

		if (parameter.getSupportedFlashModes() != null && parameter.getSupportedFlashModes().contains(
				android.hardware.Camera.Parameters.FLASH_MODE_AUTO)) {

			parameter
					.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_AUTO);
		}

		// This runs even when auto flash is unsupported, and then writes back the parameters just
		// read, unchanged.
		BestCameraPreview.previewCamera.setParameters(parameter);

	}

}
