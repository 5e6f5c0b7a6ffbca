// A stand-in for Google Play services' fused location provider, because Play services is not
// served here. The last location is the newest last known fix of Android's LocationManager
// (GPS, then network provider), asked through the client's context.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /**
     * Null when no provider has a fix. Like the real API, the client must have been built with
     * LocationServices.API and be connected.
     */
    public Location getLastLocation(GoogleApiClient client) {
        if (!client.hasApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient was not built with LocationServices.API");
        }
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException exp) {
                Log.e("FusedLocationApi", provider + ": " + exp);
            }
        }
        return newest;
    }
}
