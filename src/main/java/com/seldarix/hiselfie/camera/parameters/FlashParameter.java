/*
 * Flash mode switching for the shared preview camera. Each method reads the parameters of
 * CameraPreview.previewCamera, sets a flash mode if the device lists it, writes the parameters
 * back and changes the icon on CameraActivity.btn_flasher. When red-eye reduction is unsupported,
 * setRedEyeFlash clears the stored red-eye choice and reapplies another mode from the
 * CameraActivity flags. Every exception is caught and ignored, so a failed call leaves the camera
 * and icon as they were at the point of failure.
 */
package com.seldarix.hiselfie.camera.parameters;

import android.content.Context;
import android.hardware.Camera;
import android.widget.Toast;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.preferences.TheHiSelfiePreferences;

public class FlashParameter {

	public static void setRedEyeFlash(Context context) {
		try {
			Camera.Parameters param = CameraPreview.previewCamera.getParameters();
			// On a camera with no flash the supported list can be null; it is then unsupported too.
			if (param.getSupportedFlashModes() != null && param.getSupportedFlashModes().contains(
					Camera.Parameters.FLASH_MODE_RED_EYE)) {
				param.setFlashMode(Camera.Parameters.FLASH_MODE_RED_EYE);
				CameraPreview.previewCamera.setParameters(param);
				// Red-eye reuses the auto flash icon.
				CameraActivity.btn_flasher.setImageDrawable(context
						.getResources().getDrawable(R.drawable.autoflashimage));

			} else {
				Toast.makeText(context,
						"Red Eye Reduction Not Supported by Device!",
						Toast.LENGTH_SHORT).show();
				TheHiSelfiePreferences preferences = new TheHiSelfiePreferences(
						context);
				preferences.resetRedEyePreference();
				IndexActivity.isRedEye = false;
				CameraActivity.btn_flasher.setEnabled(true);
				CameraActivity.btn_flasher.setClickable(true);

				// The fallback runs only for camera id 0. The three flags are checked separately,
				// so if several are true, each matching mode is applied in turn and the last wins:
				// manual and auto both set ends in auto.
				if (CameraActivity.cameraId == 0) {
					if (CameraActivity.isManualFlashEnabled) {
						setManualFlash(context);
					}
					if (CameraActivity.isFlashOff) {
						setNoFlash(context);
					}
					if (CameraActivity.isAutoFlashEnabled) {
						setAutoFlash(context);
					}
				}
			}
		} catch (Exception exp) {

		}
	}

	public static void setAutoFlash(Context context) {
		try {
			Camera.Parameters param = CameraPreview.previewCamera.getParameters();

			// A null supported list throws here and is swallowed, so neither the parameters nor
			// the icon change.
			if (param.getSupportedFlashModes().contains(
					Camera.Parameters.FLASH_MODE_AUTO)) {
				param.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			}
			// This write-back and the icon change run even when auto is unsupported and the flash
			// mode is left as it was.
			CameraPreview.previewCamera.setParameters(param);
			CameraActivity.btn_flasher.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.autoflashimage));
		} catch (Exception exp) {

		}
	}

	public static void setManualFlash(Context context) {
		try {
			Camera.Parameters param = CameraPreview.previewCamera.getParameters();

			if (param.getSupportedFlashModes().contains(
					Camera.Parameters.FLASH_MODE_ON)) {
				param.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			}
			CameraPreview.previewCamera.setParameters(param);
			CameraActivity.btn_flasher.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.cameramanualflash));
		} catch (Exception exp) {

		}
	}

	public static void setNoFlash(Context context) {
		try {
			Camera.Parameters param = CameraPreview.previewCamera.getParameters();

			if (param.getSupportedFlashModes().contains(
					Camera.Parameters.FLASH_MODE_OFF)) {
				param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			CameraPreview.previewCamera.setParameters(param);
			CameraActivity.btn_flasher.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.noflashimage));

		} catch (Exception exp) {

		}

	}
}
