/*
 * Locks auto-exposure on the shared preview camera, then in the same call fetches the parameters
 * again and unlocks it. Each call therefore writes twice and leaves the lock off. Devices without
 * exposure lock are left untouched.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters;

import android.hardware.Camera.Parameters;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;

public class BestExposureParameters {

	public static void setExposure() {
		Parameters params = BestCameraPreview.previewCamera.getParameters();
		if (params.isAutoExposureLockSupported()) {
			params.setAutoExposureLock(true);

			BestCameraPreview.previewCamera.setParameters(params);

			/* ::::::revert to the default behavior after setting exposure:::::: */
			Parameters parameters = BestCameraPreview.previewCamera.getParameters();
			parameters.setAutoExposureLock(false);
			BestCameraPreview.previewCamera.setParameters(parameters);
		}

	}

}
