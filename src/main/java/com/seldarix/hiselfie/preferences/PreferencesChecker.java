/*
 * Rebuilds IndexActivity's static camera-setting flags from saved preferences and fills in a
 * default for any setting that is missing. checkHiSelfiePreferences stores the given context in a
 * static field, then runs six checks. Each check reads one key through TheHiSelfiePreferences and
 * sets the matching IndexActivity booleans. When a value is missing, the getter's map holds null
 * (or the map itself is null), so the first equals call throws NullPointerException; each check
 * catches that, writes its default back and sets the default flags. Each check also has its own
 * outer catch, so a failure in one doesn't stop the rest.
 */
package com.seldarix.hiselfie.preferences;

import android.content.Context;
import android.util.Log;

import com.seldarix.hiselfie.index.activity.IndexActivity;

import java.util.HashMap;

public class PreferencesChecker {

	protected static final String EXCEPTION_KEY = "xception";
	/**
	 * Set only by checkHiSelfiePreferences. The private checks read it, so they depend on that
	 * method having assigned it first.
	 */
	private static Context context;

	public static void checkHiSelfiePreferences(Context appContext) {

		try {

			// Must come before the checks below, since each of them builds TheHiSelfiePreferences
			// from this field.
			context = appContext;

			checkMuteSettings();

			checkPhotoResolutionSettings();

			checkSelfieTimes();

			checkRedEyeReduction();
			
			checkFaceDetector();
			
			checkExpoPrefer();

			

		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from checkHiSelfiePreferences " + exp.toString());

		}

	}
	
	private static void checkExpoPrefer() {
		
		try {
			
			try {

				TheHiSelfiePreferences pre = new TheHiSelfiePreferences(context);
				HashMap<String, String> preference = pre.getExpo();	
			
			// A stored "High" sets isExpoHigh and clears isExpoLow.
			if (preference.get(TheHiSelfiePreferences.EXPOSURE_FLAG).equals("High")) {

				IndexActivity.isExpoHigh = true;
				IndexActivity.isExpoLow = false;
				

			}else if (!preference.get(TheHiSelfiePreferences.EXPOSURE_FLAG).equals("Low")) {

				IndexActivity.isExpoHigh = false;
				IndexActivity.isExpoLow = true;
				

			}

			else {

				new TheHiSelfiePreferences(context).createExpo("Low");

				IndexActivity.isExpoHigh = false;
				IndexActivity.isExpoLow = true;
			}

			}
			catch (NullPointerException exp) {

				// A missing exposure value lands here. "Low" is saved and the low flag is set, so
				// the next run finds a stored value.
				new TheHiSelfiePreferences(context).createExpo("Low");

				IndexActivity.isExpoHigh = false;
				IndexActivity.isExpoLow = true;

			}
		}
		
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from checkFaceDetector" + exp.toString());

		}
	}
	
	/**
	 * Face detection defaults to on. A stored "faceOn" or "faceOff" sets the flag directly, while
	 * any other stored string, or a missing value, is overwritten with "faceOn".
	 */
	private static void checkFaceDetector() {

		try {

			try {

				TheHiSelfiePreferences pre = new TheHiSelfiePreferences(context);
				HashMap<String, String> preference = pre.getFaceDetectorPreference();

				if (preference.get(TheHiSelfiePreferences.FACE_DETECTOR_FLAG).equals("faceOn")) {

					IndexActivity.isFaceDetector = true;
				}
				else if (preference.get(TheHiSelfiePreferences.FACE_DETECTOR_FLAG).equals("faceOff")) {

					IndexActivity.isFaceDetector = false;

				}

				else {

					new TheHiSelfiePreferences(context).createFaceDetectorPreference("faceOn");

					IndexActivity.isFaceDetector = true;
				}

			}
			catch (NullPointerException exp) {

				new TheHiSelfiePreferences(context).createFaceDetectorPreference("faceOn");

				IndexActivity.isFaceDetector = true;

			}

			}
		
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from checkFaceDetector" + exp.toString());

		}
	}

	private static void checkRedEyeReduction() {

		try {

			try {

				TheHiSelfiePreferences pre = new TheHiSelfiePreferences(context);
				HashMap<String, String> preference = pre.getRedEyePreference();

				// Only the exact string "redEyeOn" turns red-eye reduction on. Any other stored
				// string leaves it off without rewriting the stored value.
				if (preference.get(TheHiSelfiePreferences.RED_EYE_FLAG).equals("redEyeOn")) {

					IndexActivity.isRedEye = true;
				}
				else if (!preference.get(TheHiSelfiePreferences.RED_EYE_FLAG).equals("redEyeOn")) {

					IndexActivity.isRedEye = false;

				}

				else {

					new TheHiSelfiePreferences(context).createRedEyePreference("redEyeOff");

					IndexActivity.isRedEye = false;
				}

			}
			catch (NullPointerException exp) {

				// A missing red-eye value is replaced with "redEyeOff", so later runs find a
				// stored value.
				new TheHiSelfiePreferences(context).createRedEyePreference("redEyeOff");

				IndexActivity.isRedEye = false;

			}

		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from checkRedEyeReduction" + exp.toString());

		}

	}

	/**
	 * Exactly one of the four timer flags ends up true. "15 Seconds", "05 Seconds" and "03
	 * Seconds" each select their own flag. Anything else goes to the default: a stored "00
	 * Seconds", a lowercase "15 seconds" or a missing value all cause "00 Seconds" to be written
	 * and is00Seconds to be set.
	 */
	private static void checkSelfieTimes() {

		try {

			try {

				TheHiSelfiePreferences pre = new TheHiSelfiePreferences(context);
				HashMap<String, String> preference = pre.getSelfieTimerPreference();

				if (preference.get(TheHiSelfiePreferences.SELFIETIMER_FLAG).equals("15 Seconds")) {

					IndexActivity.is15Seconds = true;

					IndexActivity.is03Seconds = false;
					IndexActivity.is05Seconds = false;
					IndexActivity.is00Seconds = false;

				}
				else if (preference.get(TheHiSelfiePreferences.SELFIETIMER_FLAG).equals("05 Seconds")) {

					IndexActivity.is05Seconds = true;

					IndexActivity.is15Seconds = false;
					IndexActivity.is03Seconds = false;
					IndexActivity.is00Seconds = false;

				}
				else if (preference.get(TheHiSelfiePreferences.SELFIETIMER_FLAG).equals("03 Seconds")) {

					IndexActivity.is03Seconds = true;

					IndexActivity.is05Seconds = false;
					IndexActivity.is15Seconds = false;
					IndexActivity.is00Seconds = false;

				}

				else {

					new TheHiSelfiePreferences(context).createSelfieTimerPreference("00 Seconds");

					IndexActivity.is05Seconds = false;

					IndexActivity.is15Seconds = false;
					IndexActivity.is03Seconds = false;

					IndexActivity.is00Seconds = true;
				}

			}
			catch (NullPointerException exp) {

				new TheHiSelfiePreferences(context).createSelfieTimerPreference("00 Seconds");

				IndexActivity.is05Seconds = false;

				IndexActivity.is00Seconds = true;

				IndexActivity.is15Seconds = false;
				IndexActivity.is03Seconds = false;

			}

		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "checkSelfieTimes" + exp.toString());

		}

	}

	/**
	 * Same pattern with three values. "highRes", "mediumRes" or "lowRes" sets one resolution flag
	 * and clears the other two. Any other value, or a missing one, is stored as "highRes" and
	 * isHighResolution is set.
	 */
	private static void checkPhotoResolutionSettings() {

		try {

			try {

				TheHiSelfiePreferences pre = new TheHiSelfiePreferences(context);
				HashMap<String, String> preference = pre.getPhotoResolutionPreference();

				if (preference.get(TheHiSelfiePreferences.PHOTORESOLUTION_FLAG).equals("highRes")) {

					IndexActivity.isHighResolution = true;

					IndexActivity.isLowResolution = false;
					IndexActivity.isMediumResolution = false;

				}
				else if (preference.get(TheHiSelfiePreferences.PHOTORESOLUTION_FLAG).equals("mediumRes")) {

					IndexActivity.isMediumResolution = true;

					IndexActivity.isHighResolution = false;
					IndexActivity.isLowResolution = false;

				}
				else if (preference.get(TheHiSelfiePreferences.PHOTORESOLUTION_FLAG).equals("lowRes")) {

					IndexActivity.isLowResolution = true;

					IndexActivity.isMediumResolution = false;
					IndexActivity.isHighResolution = false;

				}

				else {

					new TheHiSelfiePreferences(context).createPhotoResolutionPreference("highRes");

					IndexActivity.isHighResolution = true;

					IndexActivity.isLowResolution = false;
					IndexActivity.isMediumResolution = false;

				}

			}
			catch (NullPointerException exp) {

				new TheHiSelfiePreferences(context).createPhotoResolutionPreference("highRes");

				IndexActivity.isHighResolution = true;

				IndexActivity.isLowResolution = false;
				IndexActivity.isMediumResolution = false;

			}

		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from checkPhotoResolutionSettings" + exp.toString());

		}

	}

	private static void checkMuteSettings() {

		try {

			try {

				TheHiSelfiePreferences pre = new TheHiSelfiePreferences(context);
				HashMap<String, String> preference = pre.getMutePreference();

				// The capture sound is muted only for the exact value "muteOn", and any other
				// stored string gives false. A missing value is written back as "muteOff" by the
				// catch below.
				if (preference.get(TheHiSelfiePreferences.MUTE_FLAG).equals("muteOn")) {

					IndexActivity.isCaptureMute = true;
				}
				else if (!preference.get(TheHiSelfiePreferences.MUTE_FLAG).equals("muteOn")) {

					IndexActivity.isCaptureMute = false;

				}

				else {

					new TheHiSelfiePreferences(context).createMutePreference("muteOff");

					IndexActivity.isCaptureMute = false;
				}

			}
			catch (NullPointerException exp) {

				new TheHiSelfiePreferences(context).createMutePreference("muteOff");

				IndexActivity.isCaptureMute = false;

			}

		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from checkMuteSettings" + exp.toString());

		}

	}

}
