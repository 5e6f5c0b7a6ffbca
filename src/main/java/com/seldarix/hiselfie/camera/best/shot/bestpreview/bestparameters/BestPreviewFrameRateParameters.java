package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters;

import android.hardware.Camera.Parameters;
import android.util.Log;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.parameters.PreviewFrameRateParameters;

public class BestPreviewFrameRateParameters {

	protected static final String EXCEPTION_KEY = "xception";

	/**
	 * Sets the widest supported preview fps range on the Best Shot camera, chosen as
	 * PreviewFrameRateParameters does. Failures are only logged.
	 */
	public static void setPreviewFPSRange() {
		try {
			Parameters params = BestCameraPreview.previewCamera.getParameters();
			int[] widest = PreviewFrameRateParameters.widestRange(params.getSupportedPreviewFpsRange());
			params.setPreviewFpsRange(widest[Parameters.PREVIEW_FPS_MIN_INDEX],
					widest[Parameters.PREVIEW_FPS_MAX_INDEX]);
			BestCameraPreview.previewCamera.setParameters(params);
		} catch (Exception exp) {
			Log.i(EXCEPTION_KEY, "FROM setPreviewFPSRange: " + exp.toString());
		}
	}

}
