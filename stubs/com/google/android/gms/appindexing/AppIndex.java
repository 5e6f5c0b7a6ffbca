// A stand-in for Google Play services' App Indexing, because Play services is not served here.
// CustomGallery_Activity only builds a client with this API and never uses it further.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();

    private AppIndex() {
    }
}
