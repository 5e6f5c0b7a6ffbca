/*
 * Checks that GPS or network location is enabled before location lookup starts. If both providers
 * are off, a BestNoGPSException is thrown and caught here to show its no-GPS alert. Otherwise a
 * BestLocationFinder is created, and any other failure is logged and shown as a toast.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.location;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.location.exceptions.BestNoGPSException;

public class BestLocationTracker {
	/**
	 * Shared by the methods below; each call reassigns it from the activity's location service.
	 */
	private static LocationManager manager;

	private static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) ((BestCameraActivity) context)
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return (cm.getActiveNetworkInfo() != null);
	}

	private static boolean isNetworkProviderEnabled(Context context) {
		manager = (LocationManager) ((BestCameraActivity) context)
				.getSystemService(Context.LOCATION_SERVICE);
		return manager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * The context must be a BestCameraActivity; any other kind fails the cast and ends in the
	 * generic catch, which logs it and shows it as a toast.
	 */
	public static void checkEssentialServices(Context context) {
		try {

			BestCameraActivity activity = (BestCameraActivity) context;

			manager = (LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE);

			// The network provider is checked only when GPS is off, so lookup starts when either
			// provider is enabled.
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& !isNetworkProviderEnabled(context)) {
				throw new BestNoGPSException();
			} else {
				new BestLocationFinder(BestCameraActivity.cameraContexter);
			}

		} catch (BestNoGPSException exp) {
			// The exception thrown just above is handled here, where it builds the no-GPS alert.
			exp.buildAlertMessageForNoGPS(context);
		} catch (Exception exp) {
			exp.printStackTrace();
			Log.e("@@@", exp.toString());
			Toast.makeText(context, "checkGPSError:\n" + exp, Toast.LENGTH_SHORT)
					.show();
		}
	}

}
