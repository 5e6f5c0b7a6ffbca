// A stand-in for Google Mobile Ads' AdListener, because the ads SDK is not served here.
// InterstitalAds overrides these callbacks; the stand-in ads only ever call onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
        // nothing to do unless a subclass cares
    }

    public void onAdFailedToLoad(int errorCode) {
        // nothing to do unless a subclass cares
    }

    public void onAdLeftApplication() {
        // nothing to do unless a subclass cares
    }

    public void onAdOpened() {
        // nothing to do unless a subclass cares
    }

    public void onAdLoaded() {
        // nothing to do unless a subclass cares
    }
}
