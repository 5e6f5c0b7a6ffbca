/*
 * Static one-call setters that each store a fixed option string through a new
 * TheHiSelfiePreferences instance. They cover the timer, exposure, resolution, mute, red-eye and
 * face-detector settings, plus a scene-mode setter that stores the caller's string. Any exception
 * is caught and logged under the "xception" tag, so callers never see a failure and the stored
 * value stays unchanged. PreferencesChecker compares against these same literal strings when it
 * rebuilds IndexActivity's flags, so changing one side alone makes the checker treat the value as
 * unrecognised.
 */
package com.seldarix.hiselfie.preferences;

import android.content.Context;
import android.util.Log;

public class PreferenceWriterMode {
	
	/**
	 * Log tag shared with the other preference classes, so every caught failure can be filtered
	 * under one name.
	 */
	protected static final String EXCEPTION_KEY = "xception";

	/**
	 * Stores "00 Seconds", which is also the value PreferencesChecker writes as its timer default.
	 */
	public static void write00SecondsTime(Context context) {
		
		// createSelfieTimerPreference handles its own exceptions, so this catch only receives
		// failures from constructing TheHiSelfiePreferences, such as opening the preferences file.
		try {
			
			new TheHiSelfiePreferences(context).createSelfieTimerPreference("00 Seconds");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from write00SecondsTime " + exp.toString());
			
		}
		
	}
	
	public static void write15SecondsTime(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createSelfieTimerPreference("15 Seconds");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from write15SecondsTime " + exp.toString());
			
		}
		
	}
	
	/**
	 * Stores "High". writeExpoLow stores "Low", which is what PreferencesChecker falls back to
	 * when no exposure is saved.
	 */
	public static void writeExpoHigh(Context context){
		try {
			
			new TheHiSelfiePreferences(context).createExpo("High");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeExpoHigh " + exp.toString());
			
		}
		
	}
	
	public static void writeExpoLow(Context context){
		try {
			
			new TheHiSelfiePreferences(context).createExpo("Low");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeExpoLow " + exp.toString());
			
		}
		
	}
	
	public static void write05SecondsTime(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createSelfieTimerPreference("05 Seconds");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from write05SecondsTime " + exp.toString());
			
		}
		
	}
	
	public static void write03SecondsTime(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createSelfieTimerPreference("03 Seconds");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from write03SecondsTime " + exp.toString());
			
		}
		
	}
	
	public static void writeHighResOn(Context context) {
		
		try {
			
			// The resolution values are "highRes", "mediumRes" and "lowRes". "highRes" is the
			// checker's default.
			new TheHiSelfiePreferences(context).createPhotoResolutionPreference("highRes");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeHighResOn " + exp.toString());
			
		}
		
	}
	
	public static void writeMediumResOn(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createPhotoResolutionPreference("mediumRes");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeMediumResOn " + exp.toString());
			
		}
		
	}
	
	public static void writeLowResOn(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createPhotoResolutionPreference("lowRes");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeLowResOn " + exp.toString());
			
		}
		
	}
	
	public static void writeMuteOn(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createMutePreference("muteOn");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeMuteOn " + exp.toString());
			
		}
		
	}
	
	public static void writeMuteOff(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createMutePreference("muteOff");
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeMuteOff " + exp.toString());
			
		}
		
	}
	
	/**
	 * createRedEyePreference catches its own exceptions, so the extra log line after it runs
	 * whenever the instance is built, whether or not the value was stored.
	 */
	public static void writeRedEyeOn(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createRedEyePreference("redEyeOn");
			Log.e("write","redOn");
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeRedEyeOn " + exp.toString());
			
		}
		
	}
	
	public static void writeRedEyeOff(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createRedEyePreference("redEyeOff");
			Log.e("write","redOff");
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeRedEyeOff " + exp.toString());
			
		}
		
	}
	
	
	public static void writeFaceOn(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createFaceDetectorPreference("faceOn");
			Log.e("face","redOn");
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeFaceOn " + exp.toString());
			
		}
		
	}
	
	
	public static void writeFaceOff(Context context) {
		
		try {
			
			new TheHiSelfiePreferences(context).createFaceDetectorPreference("faceOff");
			Log.e("face","redOff");
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeFaceOff " + exp.toString());
			
		}
		
	}
	
	/**
	 * index is stored unchanged under the scene-mode key, with no check of its content.
	 * getSceneModePreference reads it back.
	 */
	public static void writeSceneMode(Context context,String index) {
		
		try {
		TheHiSelfiePreferences pre = new TheHiSelfiePreferences(context);
		pre.createSceneModePreference(index);
			
		}
		catch (Exception exp) {
			
			Log.e(EXCEPTION_KEY, "from writeSceneMode " + exp.toString());
			
		}
		
	}
	
}
