/*
 * Checks that GPS or network location is enabled; if either is, it creates a LocationFinder for
 * the camera screen, and if not, it shows the no-GPS alert. Each method casts the context to
 * CameraActivity, so that is the only context accepted. The LocationManager sits in a static field
 * that each check overwrites.
 */
package com.seldarix.hiselfie.camera.location.tracker;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.seldarix.hiselfie.camera.location.tracker.exceptions.NoGPSException;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;

/*
* Check for GPS and network location providers
* */
public class LocationTracker {
    private static LocationManager manager;

    private static boolean isNetworkConnected(Context context) {
        CameraActivity activity = (CameraActivity) context;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Also stores the manager in the shared static field before reading the network provider
     * state.
     */
    private static boolean isNetworkProviderEnabled(Context context) {
        CameraActivity activity = (CameraActivity) context;
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void checkEssentialServices(Context context) {
        try {
            CameraActivity activity = (CameraActivity) context;
            manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // && short-circuits, so the network provider is only queried when GPS is off.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !isNetworkProviderEnabled(context)) {
                throw new NoGPSException();
            } else {
                new LocationFinder(CameraActivity.cameraContexter);
            }
        } catch (NoGPSException exp) {
            exp.buildAlertMessageForNoGPS(context);
        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e("@@@", exp.toString());
            Toast.makeText(context, "checkGPSError:\n" + exp, Toast.LENGTH_SHORT).show();
        }
    }

}
