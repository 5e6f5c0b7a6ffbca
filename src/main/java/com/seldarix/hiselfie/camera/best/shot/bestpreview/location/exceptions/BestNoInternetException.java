/*
 * A checked exception that can show itself as a warning dialog whose text is its own toString with
 * the package prefix removed.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.location.exceptions;

import android.app.AlertDialog;
import android.content.Context;

public class BestNoInternetException extends Exception {
    private static final long serialVersionUID = 1L;

    public BestNoInternetException() {
    }

    public BestNoInternetException(String message) {
        super(message);
    }

    public void buildAlertMessageForNoConnection(Context context) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("WARNING");
        // toString gives the qualified class name plus ": message" when a message was set, so
        // stripping the package leaves, say, "BestNoInternetException: offline".
        String exception = toString().replace(BestNoInternetException.class.getPackage().getName() + ".", "");
        dialog.setMessage(exception);
        dialog.setNeutralButton("Ok", null);
        // Show Alert
        dialog.create().show();
    }
}
