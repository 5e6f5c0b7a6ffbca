/*
 * Wraps a single private SharedPreferences file that holds the app's camera settings as strings,
 * one key per setting. Each create method stages one putString on the shared editor and commits it
 * straight away. Each get method returns a one-entry HashMap keyed by the setting's constant,
 * whose value is null when nothing was saved. Getters return a null map if reading throws, and
 * setters log and swallow their exceptions. PreferencesChecker relies on those null values to
 * detect a missing setting and store its default.
 */
package com.seldarix.hiselfie.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

public class TheHiSelfiePreferences {
	/**
	 * Kept for the Toasts shown by the reset methods.
	 */
	Context context;
	/**
	 * Opened once in the constructor with MODE_PRIVATE, so the file belongs to this app alone.
	 */
	SharedPreferences shared_preferences;
	/**
	 * One editor is reused by every method. Each method commits right after staging its own
	 * change.
	 */
	SharedPreferences.Editor edit;
	private final String HISELFIE_PREFERENCE = "high_selfie_prefer";

	/**
	 * Key names inside the file. Renaming one leaves previously saved values stored under the old
	 * name, where the getters no longer look.
	 */
	public static final String MUTE_FLAG = "muteFlag";
	public static final String PHOTORESOLUTION_FLAG = "photoResFlag";
	public static final String SELFIETIMER_FLAG = "selfieTimerFlag";
	public static final String RED_EYE_FLAG = "redEyeFlag";
	public static final String FACE_DETECTOR_FLAG = "facedetectorFlag";
	public static final String SCENE_MODE_FLAG = "sceneFlag";
	public static final String EXPOSURE_FLAG = "expoFlag";


	protected static final String EXCEPTION_KEY = "xception";


	public TheHiSelfiePreferences(Context context) {
		this.context = context;
		shared_preferences = context.getSharedPreferences(HISELFIE_PREFERENCE, Context.MODE_PRIVATE);
		edit = shared_preferences.edit();
	}

	/**
	 * Removes six setting keys and commits, then shows a short Toast. PreferencesChecker's next
	 * run finds those keys missing and stores its defaults. The scene-mode key isn't among those
	 * removed, so it survives a reset.
	 */
	public void resetPreference() {
		try {
			edit.remove(MUTE_FLAG);
			edit.remove(PHOTORESOLUTION_FLAG);
			edit.remove(SELFIETIMER_FLAG);
			edit.remove(RED_EYE_FLAG);
			edit.remove(FACE_DETECTOR_FLAG);
			edit.remove(EXPOSURE_FLAG);
			edit.commit();
			Toast.makeText(context, "Settings have been Reset!", Toast.LENGTH_SHORT).show();
		}
		catch (Exception exp) {
			exp.printStackTrace();
			Log.e(EXCEPTION_KEY, "from resetPreference " + exp.toString());
		}
	}
	
	/**
	 * Removes only the red-eye key, which PreferencesChecker then replaces with "redEyeOff" on its
	 * next run.
	 */
	public void resetRedEyePreference() {
		try {
			
			edit.remove(RED_EYE_FLAG);
			edit.commit();
			Toast.makeText(context, "Red Eye Detector has been Turned Off!", Toast.LENGTH_SHORT).show();
		}
		catch (Exception exp) {
			exp.printStackTrace();
			Log.e(EXCEPTION_KEY, "from resetResetPreference " + exp.toString());
		}
	}

	/**
	 * commit writes to storage before returning, so a check run right after sees the new value.
	 */
	public void createMutePreference(String flag) {

		try {
			edit.putString(MUTE_FLAG, flag);
			edit.commit();
		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from createMutePreference " + exp.toString());
		}

	}

	/**
	 * getString is given a null default, so the map holds MUTE_FLAG mapped to null when nothing
	 * was saved. The map itself is null only if reading threw.
	 */
	public HashMap<String, String> getMutePreference() {
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			map.put(MUTE_FLAG, shared_preferences.getString(MUTE_FLAG, null));
		}
		catch (Exception exp) {
			map = null;
			Log.e(EXCEPTION_KEY, "from getMutePreference " + exp.toString());

		}

		return map;
	}

	
	public void createSceneModePreference(String flag) {

		try {
			edit.putString(SCENE_MODE_FLAG, flag);
			edit.commit();
		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from createScenePreference " + exp.toString());
		}

	}
	
	public HashMap<String, String> getSceneModePreference() {
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			map.put(SCENE_MODE_FLAG, shared_preferences.getString(SCENE_MODE_FLAG, null));
		}
		catch (Exception exp) {
			map = null;
			Log.e(EXCEPTION_KEY, "from createScenePreference " + exp.toString());

		}

		return map;
	}
	
	public void createFaceDetectorPreference(String flag) {

		try {
			edit.putString(FACE_DETECTOR_FLAG, flag);
			edit.commit();
		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from createFaceDetectorPreference " + exp.toString());
		}

	}

	public HashMap<String, String> getFaceDetectorPreference() {
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			map.put(FACE_DETECTOR_FLAG, shared_preferences.getString(FACE_DETECTOR_FLAG, null));
		}
		catch (Exception exp) {
			map = null;
			Log.e(EXCEPTION_KEY, "from getFaceDetectorPreference " + exp.toString());

		}

		return map;
	}
	

	public void createPhotoResolutionPreference(String flag) {

		try {
			edit.putString(PHOTORESOLUTION_FLAG, flag);
			edit.commit();
		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from createPhotoResolutionPreference " + exp.toString());
		}

	}

	public HashMap<String, String> getPhotoResolutionPreference() {
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			map.put(PHOTORESOLUTION_FLAG, shared_preferences.getString(PHOTORESOLUTION_FLAG, null));
		}
		catch (Exception exp) {
			map = null;
			Log.e(EXCEPTION_KEY, "from getPhotoResolutionPreference " + exp.toString());

		}

		return map;
	}

	public void createSelfieTimerPreference(String flag) {

		try {
			edit.putString(SELFIETIMER_FLAG, flag);
			edit.commit();
		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from createSelfieTimerPreference " + exp.toString());
		}

	}
	
	/**
	 * Stores the exposure option. The values written by PreferenceWriterMode and
	 * PreferencesChecker are "High" and "Low".
	 */
	public void createExpo(String flag) {

		try {
			edit.putString(EXPOSURE_FLAG, flag);
			edit.commit();
		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from createExposure Preference " + exp.toString());
		}

	}
	
	public HashMap<String, String> getExpo() {
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			map.put(EXPOSURE_FLAG, shared_preferences.getString(EXPOSURE_FLAG, null));
		}
		catch (Exception exp) {
			map = null;
			Log.e(EXCEPTION_KEY, "from getExpo " + exp.toString());

		}

		return map;
	}

	/**
	 * Same single-key pattern as the other getters. A missing timer yields {selfieTimerFlag=null},
	 * which makes PreferencesChecker write "00 Seconds".
	 */
	public HashMap<String, String> getSelfieTimerPreference() {
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			map.put(SELFIETIMER_FLAG, shared_preferences.getString(SELFIETIMER_FLAG, null));
		}
		catch (Exception exp) {
			map = null;
			Log.e(EXCEPTION_KEY, "from getSelfieTimerPreference " + exp.toString());

		}

		return map;
	}
	
	
	
	public void createRedEyePreference(String flag) {

		try {
			edit.putString(RED_EYE_FLAG, flag);
			edit.commit();
		}
		catch (Exception exp) {

			Log.e(EXCEPTION_KEY, "from createRedEyePreference " + exp.toString());
		}

	}
	
	/**
	 * A missing red-eye value yields {redEyeFlag=null}, and PreferencesChecker turns that into
	 * "redEyeOff".
	 */
	public HashMap<String, String> getRedEyePreference() {
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			map.put(RED_EYE_FLAG, shared_preferences.getString(RED_EYE_FLAG, null));
		}
		catch (Exception exp) {
			map = null;
			Log.e(EXCEPTION_KEY, "from getRedEyePreference " + exp.toString());

		}

		return map;
	}

	

}
