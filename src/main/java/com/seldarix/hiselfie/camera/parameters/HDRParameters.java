package com.seldarix.hiselfie.camera.parameters;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.widget.Toast;

import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;

/**
 * Static helper that applies the HDR scene mode to the shared preview camera or falls back to the
 * auto scene.
 */
public class HDRParameters {

	protected static final String EXCEPTION_KEY = "xception";

	/**
	 * Sets the HDR scene mode parameter.
	 * 
	 * @param context
	 *            the context
	 */
	public static void setHDRParameter(Context context) {
		try {
			Camera.Parameters params = CameraPreview.previewCamera.getParameters();

			// A null scene-mode list throws here and goes to the catch, which hides the cross
			// button with GONE rather than INVISIBLE.
			if (params.getSupportedSceneModes().contains(
					Camera.Parameters.SCENE_MODE_HDR)) {
				// set the camera parameter to HDR scene mode
				params.setSceneMode(Camera.Parameters.SCENE_MODE_HDR);
				CameraPreview.previewCamera.setParameters(params);

				// Runs after the HDR scene is applied, so the flash helper reads parameters that
				// already hold HDR.
				FlashParameter.setNoFlash(context);
			} else {
				// set visibility INVISIBLE to cross button
				CameraActivity.btn_Cross.setVisibility(android.view.View.INVISIBLE);
				// set HDR Button enable
				CameraActivity.btn_hdr.setEnabled(true);
				// set HDR Button clickable
				CameraActivity.btn_hdr.setClickable(true);
				// display message through toast not supported
				Toast.makeText(context, "HDR Mode Not Supported by Device!", Toast.LENGTH_SHORT).show();
				// fall back to the auto scene mode
				CameraSceneModels.setAutoScene(context);
			}
		} catch (Exception exp) {
			// log the exception
			Log.e(EXCEPTION_KEY, exp.toString());
			// set visibility GONE to cross button
			CameraActivity.btn_Cross.setVisibility(android.view.View.GONE);
			// set HDR Button enable
			CameraActivity.btn_hdr.setEnabled(true);
			// set HDR Button clickable
			CameraActivity.btn_hdr.setClickable(true);
		}
	}
}
