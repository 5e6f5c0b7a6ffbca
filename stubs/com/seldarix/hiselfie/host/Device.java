/*
 * The host's device: what a phone would give the app and Robolectric does not by itself (a
 * mounted external storage, ...). The start (AppStart) and every test call prepare() before the
 * app's first screen, so both see the same device.
 */
package com.seldarix.hiselfie.host;

import android.app.Application;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

public class Device {

    public static void prepare(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
