// A stand-in for Google Mobile Ads' AdSize, because the ads SDK is not served here.
// Only the banner size InterstitalAds asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width of the screen, height chosen by the network. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
