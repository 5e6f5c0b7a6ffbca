// A stand-in for Google Play services' Api, because Play services is not served here.
// It only names an API that a GoogleApiClient is built with (AppIndex.API, LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
