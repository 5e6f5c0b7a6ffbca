/*
 * Wraps Google Mobile Ads banner and interstitial handling for one Context. The constructor starts
 * loading an interstitial at once, and showInterstitial shows it only if it has loaded, then
 * starts loading the next one. showAdd adds a smart banner to a given layout and loads it; when
 * isShow is true it also builds a second interstitial that shows itself as soon as it loads. Both
 * paths write mInterstitialAd, so getAd and showInterstitial always use the most recently created
 * ad.
 */
package com.seldarix.hiselfie;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitalAds {
    LinearLayout adLayout;
    AdView mAdView;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    /**
     * Set by showAdd; tells adsDisplay whether to build the interstitial that shows itself on
     * load.
     */
    boolean isIntersitialShow = false;
    /**
     * Set when either interstitial closes and never cleared in this class.
     */
    boolean isIntertialClosed = false;
    Context context;

    public InterstitalAds(Context context) {
        this.context = context;
        loadInterstitial(this.context);
    }

    public void loadInterstitial(Context context) {

        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(context);
        // The unit id comes from a string resource, so it can be changed without touching this
        // code.
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intersitial_ad_unit_id));
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                isIntertialClosed = true;
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("inferno","loading failed");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                 Log.d("inferno","ad loaded");
            }
        });

    }

    public void showAdd(Context context, LinearLayout adContainer, boolean isShow) {
        adLayout = adContainer;
        isIntersitialShow = isShow;
        // Each call creates a new AdView and adds it to the container, so two calls on the same
        // layout leave two banners in it.
        mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.SMART_BANNER);

        mAdView.setAdUnitId(context.getResources().getString(R.string.banner_ad_unit_id));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adLayout.addView(mAdView, lp);
        adsDisplay();
    }

    public void showInterstitial () {
        // isLoaded is false while loading or after a failed load; then nothing is shown and the
        // call is only logged.
        if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();

            // Replaces mInterstitialAd with a fresh ad that starts loading at once, so a later
            // call has an ad ready to show.
            loadInterstitial(context);

        } else {
                Log.d("inferno","ad not loaded");

        }

    }

    public void adsDisplay() {
        // One request serves both the banner and the optional interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        if (isIntersitialShow) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intersitial_ad_unit_id));
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    isIntertialClosed = true;
                    super.onAdClosed();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    // Shows with no isLoaded check, since this callback runs only after a
                    // successful load.
                    mInterstitialAd.show();
                    super.onAdLoaded();
                }
            });
        }
        // The container becomes visible only after a banner loads and is hidden again on failure,
        // open, close or leaving the app.
        mAdView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClosed() {
                        adLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        adLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        adLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                        adLayout.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Returns whichever interstitial was created last, by the constructor, showInterstitial or
     * adsDisplay.
     */
    public InterstitialAd getAd(){
        return mInterstitialAd;
    }
}
