package com.seldarix.hiselfie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selfiecamerahd.hiselfiephotocollage.hdcam.filtersforselfies";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "armv7a";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
