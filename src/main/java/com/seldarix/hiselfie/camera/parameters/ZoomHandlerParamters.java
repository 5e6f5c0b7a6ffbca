package com.seldarix.hiselfie.camera.parameters;

import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;

import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;

public class ZoomHandlerParamters {

	/** The last distance between two fingers. */
	public static float mDist;
	/** The Constant EXCEPTION_KEY. used as key for any catch exception */
	protected static final String EXCEPTION_KEY="xception";

	/**
	 * Handle zoom.
	 *
	 * @param event the event
	 * @param params the params
	 */
	public static void handleZoom(MotionEvent event, Camera.Parameters params) {
		try {
			// get the max zoom parameter from camera
			int maxZoom = params.getMaxZoom();
			// get the zoom parameter from camera
			int currentZoom = params.getZoom();
			// get the current distance between two fingers
			float newDist = FingerSpacingParameters.getFingerSpacing(event);
			// check whether the distance of 2 fingers increase
			if (newDist > mDist) {
				// check whether zoom is below the maximum
				if (currentZoom < maxZoom)
					// increase the current zoom
					currentZoom++;
			}
			// check whether the distance between two fingers decrease
			else if (newDist < mDist) {
				// check whether zoom is already at 0
				if (currentZoom > 0)
					// zoom down
					currentZoom--;
			}
			// store this value before again wait for zooming
			mDist = newDist;
			// store the zoom parameter to camera
			params.setZoom(currentZoom);
			// set the new parameter to camera
			CameraPreview.previewCamera.setParameters(params);
		} catch (Exception exp) {
			Log.i(EXCEPTION_KEY, "FROM handleZoom: " + exp.toString());
		}
	}

}
