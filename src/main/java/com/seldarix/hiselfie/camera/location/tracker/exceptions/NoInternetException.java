/*
 * Checked exception for a missing network connection that can also show itself to the user as a
 * warning dialog built from its own text, with a single "Ok" button that only dismisses it.
 */
package com.seldarix.hiselfie.camera.location.tracker.exceptions;

import android.app.AlertDialog;
import android.content.Context;

public class NoInternetException extends Exception{
    private static final long serialVersionUID = 1L;
    public NoInternetException() {   }
    public NoInternetException(String message)
    {
        super(message);
    }

    public void buildAlertMessageForNoConnection(Context ctx)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("WARNING");
        String internet_exception = this.toString();
        // toString gives the fully qualified class name plus ": message" when a message is set;
        // removing the package and dot leaves "NoInternetException: message".
        internet_exception = internet_exception.replace(NoInternetException.class.getPackage().getName() + ".","");
        builder.setMessage(internet_exception);
        builder.setNeutralButton("Ok",null);
        AlertDialog alert = builder.create();
        alert.show();
    }

}
