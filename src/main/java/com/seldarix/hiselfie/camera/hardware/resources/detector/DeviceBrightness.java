/*
 * Converts the system brightness setting into a window brightness, and applies a brightness to the
 * window of a given Activity or of the settings screen; the two refresh methods follow the same
 * rule.
 */
package com.seldarix.hiselfie.camera.hardware.resources.detector;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.seldarix.hiselfie.camera.settings.SettingsActivity;

public class DeviceBrightness {
    /**
     * The system brightness (0 to 255) as a window brightness from 0 to 1, e.g. 51 gives 0.2.
     */
    public static float getBrightnessLevel(Context mContext) {
        float currentLevel = 0;

        try {
            int oldBrightness = Settings.System.getInt(
                    mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);

            currentLevel = oldBrightness / 255f;
        } catch (Settings.SettingNotFoundException e) {
            // An unreadable setting yields 0, the lowest window brightness.
            currentLevel = 0;
        }
        return currentLevel;
    }

    public static void refreshCameraActivityBrightness(Activity ctx, float brightness) {
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        // Any negative input becomes -1, which tells the window to follow the system brightness;
        // e.g. -0.5 gives -1 while 0.4 stays 0.4.
        if (brightness < 0) {
            lp.screenBrightness = -1;
        } else {
            lp.screenBrightness = brightness;
        }
        // The window only picks up the changed value once the attributes are set back.
        ctx.getWindow().setAttributes(lp);
    }

    public static void refreshCameraSettingsBrightness(SettingsActivity ctx, float brightness) {
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        if (brightness < 0) {
            lp.screenBrightness = -1;
        } else {
            lp.screenBrightness = brightness;
        }
        ctx.getWindow().setAttributes(lp);
    }
}
