/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.seldarix.hiselfie;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.selfiecamerahd.hiselfiephotocollage.hdcam.filtersforselfies.permission.C2D_MESSAGE";
    }
}
