// A stand-in for Google Mobile Ads' AdRequest, because the ads SDK is not served here.
// A request carries nothing: there is no ad network to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error every load reports here: no ad network can be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
