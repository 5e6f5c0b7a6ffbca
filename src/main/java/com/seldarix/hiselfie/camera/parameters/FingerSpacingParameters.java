/*
 * Computes the straight-line distance between the first two touch pointers of a MotionEvent, in
 * the event's coordinates.
 */
package com.seldarix.hiselfie.camera.parameters;

import android.util.Log;
import android.view.MotionEvent;

public class FingerSpacingParameters {
    protected static final String EXCEPTION_KEY = "xception";
    public static float getFingerSpacing(MotionEvent motionEvent) {
        // Stays 0 if getX(1) throws because there is only one pointer; that is caught and logged.
        // For example, pointers at (0,0) and (3,4) give 5.
        float finger_Spacing=0;
        try {
            // Return the distance between pointer 0 and pointer 1
           float dx = motionEvent.getX(0) - motionEvent.getX(1);
            float dy = motionEvent.getY(0) - motionEvent.getY(1);
            finger_Spacing =  (float) Math.sqrt(dx * dx + dy * dy);

        }
        catch (Exception exp){
            Log.i(EXCEPTION_KEY,"FROM getFingerSpacing: " + exp.toString());
        }
return finger_Spacing;
    }
}
