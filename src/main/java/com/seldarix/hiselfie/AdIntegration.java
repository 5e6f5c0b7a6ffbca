package com.seldarix.hiselfie;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

/**
 * Base of the screens that show ads. One InterstitalAds serves the whole activity; it is built on
 * the first showAdd, when the activity's resources are ready.
 */
public class AdIntegration extends AppCompatActivity {

    private InterstitalAds interstitalAds;

    /**
     * Adds a banner to adLayout and, when isShow is true, loads an interstitial that shows itself
     * once loaded.
     */
    public void showAdd(Context context, LinearLayout adLayout, boolean isShow) {
        if (interstitalAds == null) {
            interstitalAds = new InterstitalAds(context);
        }
        interstitalAds.showAdd(context, adLayout, isShow);
    }
}
