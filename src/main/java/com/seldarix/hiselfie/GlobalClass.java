package com.seldarix.hiselfie;

import android.app.Application;

/**
 * The application object (manifest android:name). Every screen casts getApplicationContext() to
 * it to read the two flags below.
 */
public class GlobalClass extends Application {

    // true only after RemoveAdsActivity hears of a completed remove-ads purchase; ads show while false
    public boolean isPurchase = false;

    // set by IndexActivity from the "review" preference
    public boolean isReviewed = false;
}
