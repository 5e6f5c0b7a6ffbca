package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters;

import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.Log;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;

import java.util.List;

/**
 * Width and height hold the last picture size chosen here, for BestCameraActivity to size the
 * logo and watermark.
 */
public class BestPhotoSizeParameters {

	public static int cameraPhotoHeight;
	public static int cameraPhotoWidth;
	protected static final String EXCEPTION_KEY = "xception";

	/**
	 * Sets the largest supported picture size (by area, first one on ties) on the Best Shot
	 * camera. An empty list or a missing camera is only logged.
	 */
	public static void setCameraHighPhotoSizeParameter() {
		try {
			Parameters params = BestCameraPreview.previewCamera.getParameters();
			List<Size> pictureSizes = params.getSupportedPictureSizes();

			int maxSize = 0;
			int index = 0;
			for (int i = 0; i < pictureSizes.size(); i++) {
				Size tempSize = pictureSizes.get(i);
				if (tempSize.width * tempSize.height > maxSize) {
					maxSize = tempSize.width * tempSize.height;
					index = i;
				}
			}

			cameraPhotoWidth = pictureSizes.get(index).width;
			cameraPhotoHeight = pictureSizes.get(index).height;

			params.setPictureSize(cameraPhotoWidth, cameraPhotoHeight);
			BestCameraPreview.previewCamera.setParameters(params);
		} catch (Exception exp) {
			Log.i(EXCEPTION_KEY, "FROM setCameraHighPhotoSizeParameter: " + exp.toString());
		}
	}

}
