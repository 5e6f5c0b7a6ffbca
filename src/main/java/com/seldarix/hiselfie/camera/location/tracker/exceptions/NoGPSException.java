package com.seldarix.hiselfie.camera.location.tracker.exceptions;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Thrown by LocationTracker when both the GPS and the network location providers are off.
 */
public class NoGPSException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * ctx must be able to host a dialog, and "Ok" only dismisses it.
     */
    public void buildAlertMessageForNoGPS(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("WARNING");
        builder.setMessage("GPS / location is disabled. Turn on location to add it to the watermark.");
        builder.setNeutralButton("Ok", null);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
