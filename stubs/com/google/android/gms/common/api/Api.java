// A stand-in for Google Play services' Api, because Play services is not served here.
// It only names an API that a GoogleApiClient is built with (AppIndex.API, LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
