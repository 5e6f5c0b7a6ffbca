// A stand-in for Google Mobile Ads' InterstitialAd, because the ads SDK is not served here.
// There is no ad network, so every loadAd reports a network failure to the listener, later, on the
// main thread (InterstitalAds sets the listener after calling loadAd), and nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "interstitial " + adUnitId + ": no ad network, load fails");
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // whichever listener is set when the answer comes
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** Never: every load fails here. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d("Ads", "interstitial " + adUnitId + " not loaded, nothing to show");
    }
}
