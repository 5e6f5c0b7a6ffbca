// A stand-in for Google Mobile Ads' banner AdView, because the ads SDK is not served here.
// There is no ad network, so every loadAd reports a network failure to the listener, later, on the
// main thread (as the real view does), and the view itself stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "banner " + adUnitId + ": no ad network, load fails");
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // whichever listener is set when the answer comes
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
