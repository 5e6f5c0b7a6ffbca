package com.seldarix.hiselfie.camera.parameters;

import android.hardware.Camera;
import android.util.Log;

import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;

import java.util.List;

/**
 * Width and height hold the last picture size chosen by these setters, for other code to read.
 */
public class PhotoSizeParameters {

	public static int cameraPhotoHeight;
	public static int cameraPhotoWidth;
	protected static final String EXCEPTION_KEY = "xception";

	/**
	 * Sets the camera high photo size parameter.
	 */
	public static void setCameraHighPhotoSizeParameter() {
		try {
			// get the current parameter from camera
			Camera.Parameters params = CameraPreview.previewCamera.getParameters();
			// get all the supported picture sizes
			List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();

			int maxSize = 0;
			int index = 0;
			Camera.Size tempSize;
			
			// Keeps the first size with the largest area; e.g. 640x480 (307200) and 1280x720
			// (921600) pick index 1. An empty list leaves index 0, so get throws and the catch
			// logs it.
			for (int i = 0; i < pictureSizes.size(); i++) {
				tempSize = pictureSizes.get(i);
				int tempSizeWxH = tempSize.height * tempSize.width;
				if (tempSizeWxH > maxSize) {
					maxSize = tempSizeWxH;
					index = i;
				}
			}

			// Assigned before setParameters; if that call throws, the fields keep a size the
			// camera did not accept.
			cameraPhotoWidth = pictureSizes.get(index).width;
			cameraPhotoHeight = pictureSizes.get(index).height;


			// set the camera parameter to height & width of the picture size
			params.setPictureSize(cameraPhotoWidth, cameraPhotoHeight);
			// set the modified parameter to camera
			CameraPreview.previewCamera.setParameters(params);
		} catch (Exception exp) {
			Log.i(EXCEPTION_KEY, "FROM setCameraPhotoSizeParameter: "
					+ exp.toString());
		}
	}

	/**
	 * Sets the camera medium photo size parameter.
	 */
	public static void setCameraMediumPhotoSizeParameter() {
		try {
			// get the current parameter from camera
			Camera.Parameters params = CameraPreview.previewCamera.getParameters();
			// get all the supported picture sizes
			List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();

			int maxSize = 0;
			int tempSizeWxH = 0;
			Camera.Size tempSize;
			for (int i = 0; i < pictureSizes.size(); i++) {
				tempSize = pictureSizes.get(i);
				tempSizeWxH = tempSize.height * tempSize.width;
				if (tempSizeWxH > maxSize) {
					maxSize = tempSizeWxH;
				}
			}

			// Picks the middle entry by list position, not by area: 5 sizes give index 2, and 4
			// sizes also give index 2.
			cameraPhotoWidth = pictureSizes.get(pictureSizes.size()/2).width;
			cameraPhotoHeight = pictureSizes.get(pictureSizes.size()/2).height;


			// set the camera parameter to height & width of the picture size
			params.setPictureSize(cameraPhotoWidth, cameraPhotoHeight);
			// set the modified parameter to camera
			CameraPreview.previewCamera.setParameters(params);
		} catch (Exception exp) {
			Log.i(EXCEPTION_KEY, "FROM setCameraPhotoSizeParameter: "
					+ exp.toString());
		}
	}

	/**
	 * Sets the camera low photo size parameter.
	 */
	public static void setCameraLowPhotoSizeParameter() {
		try {
			// get the current parameter from camera
			Camera.Parameters params = CameraPreview.previewCamera.getParameters();
			// get all the supported picture sizes
			List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();

			int maxSize = 0;
			int tempSizeWxH = 0;
			Camera.Size tempSize;
			for (int i = 0; i < pictureSizes.size(); i++) {
				tempSize = pictureSizes.get(i);
				tempSizeWxH = tempSize.height * tempSize.width;
				if (tempSizeWxH > maxSize) {
					maxSize = tempSizeWxH;
				}
			}

			// Takes the last entry, which is the smallest only when the camera lists sizes largest
			// first.
			cameraPhotoWidth = pictureSizes.get(pictureSizes.size() - 1).width;
			cameraPhotoHeight = pictureSizes.get(pictureSizes.size() - 1).height;

			// set the camera parameter to height & width of the picture size
			params.setPictureSize(cameraPhotoWidth, cameraPhotoHeight);
			// set the modified parameter to camera
			CameraPreview.previewCamera.setParameters(params);
		} catch (Exception exp) {
			Log.i(EXCEPTION_KEY, "FROM setCameraPhotoSizeParameter: "
					+ exp.toString());
		}
	}
}
