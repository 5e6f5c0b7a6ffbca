/*
 * Sets anti-banding to auto on the shared preview camera. The parameters are written back only
 * when the device lists auto among its supported modes. With no list, or no auto in it, nothing
 * changes.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters;

import android.hardware.Camera.Parameters;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;

public class BestAntiBandingParameters {

	public static void setAntiBandingParameters() {
		Parameters parameters = BestCameraPreview.previewCamera.getParameters();
		if (parameters.getSupportedAntibanding() != null && parameters.getSupportedAntibanding().contains(
				Parameters.ANTIBANDING_AUTO)) {

			parameters.setAntibanding(Parameters.ANTIBANDING_AUTO);

			BestCameraPreview.previewCamera.setParameters(parameters);
		}
	}

}
