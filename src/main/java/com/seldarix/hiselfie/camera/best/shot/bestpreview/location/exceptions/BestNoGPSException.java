package com.seldarix.hiselfie.camera.best.shot.bestpreview.location.exceptions;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Thrown by BestLocationTracker when both the GPS and the network location providers are off.
 */
public class BestNoGPSException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The context must be able to host a dialog, such as an Activity.
     */
    public void buildAlertMessageForNoGPS(Context context) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("WARNING");
        dialog.setMessage("GPS / location is disabled. Turn on location to add it to the watermark.");
        // A null listener means Ok only dismisses the dialog.
        dialog.setNeutralButton("Ok", null);
        dialog.create().show();
    }
}
