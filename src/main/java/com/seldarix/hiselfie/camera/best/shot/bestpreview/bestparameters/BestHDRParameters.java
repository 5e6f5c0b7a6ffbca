/*
 * Switches the shared preview camera's scene mode to HDR or to auto. Each method reads the
 * parameters, changes only the scene mode once the device lists that mode, and writes them back.
 * Setting HDR also turns flash off through FlashParameter. When HDR is not supported or any step
 * throws, the activity's cross button is hidden and the HDR button is made usable again. The
 * auto-scene method only shows a toast or logs.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters;

import android.content.Context;
import android.hardware.Camera.Parameters;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.parameters.FlashParameter;

public class BestHDRParameters {

	protected static final String EXCEPTION_KEY = "xception";

	public static void setHDRParameter(Context c) {
		try {
			Parameters parameter = BestCameraPreview.previewCamera
					.getParameters();

			if (parameter.getSupportedSceneModes().contains(
					android.hardware.Camera.Parameters.SCENE_MODE_HDR)) {

				parameter
						.setSceneMode(android.hardware.Camera.Parameters.SCENE_MODE_HDR);
				BestCameraPreview.previewCamera.setParameters(parameter);
				// Only reached after HDR has been written.
				FlashParameter.setNoFlash(c);
			} else {
				Toast.makeText(c, "HDR Mode Not Supported by Device!",
						Toast.LENGTH_SHORT).show();

				// Same button reset as in the catch, so either failure path leaves the HDR
				// controls in the same state.
				BestCameraActivity.btn_Cross.setVisibility(View.GONE);
				BestCameraActivity.btn_hdr.setEnabled(true);
				BestCameraActivity.btn_hdr.setClickable(true);
			}

		} catch (Exception e) {
			Log.e(EXCEPTION_KEY, e.toString());

			BestCameraActivity.btn_Cross.setVisibility(View.GONE);
			BestCameraActivity.btn_hdr.setEnabled(true);
			BestCameraActivity.btn_hdr.setClickable(true);
		}
	}

	public static void setAutoSceneParameter(Context c) {
		try {
			Parameters parameter = BestCameraPreview.previewCamera
					.getParameters();
			if (parameter.getSupportedSceneModes().contains(
					android.hardware.Camera.Parameters.SCENE_MODE_AUTO)) {

				parameter
						.setSceneMode(android.hardware.Camera.Parameters.SCENE_MODE_AUTO);

				BestCameraPreview.previewCamera.setParameters(parameter);
			} else {

				Toast.makeText(c, "Auto Scene Not Supported by Device!",
						Toast.LENGTH_SHORT).show();

			}

		} catch (Exception e) {
			Log.e(EXCEPTION_KEY, e.toString());
		}
	}

}
