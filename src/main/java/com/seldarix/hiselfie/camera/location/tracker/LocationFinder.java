package com.seldarix.hiselfie.camera.location.tracker;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/*
* Connects to the location API; once connected it takes the last known location and hands it to
* PositionNameFinder, which turns it into the location (and weather) watermark.
* */
public class LocationFinder implements GoogleApiClient.ConnectionCallbacks {

    // The camera screens disconnect it when they leave. Each new finder replaces it.
    public static GoogleApiClient mGoogleApiClient;

    // this finder's own client, which mGoogleApiClient may no longer hold when it connects
    private final GoogleApiClient client;

    public LocationFinder(Activity activity) {
        client = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        // the finder it replaces stops here, so only the newest one reports
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = client;
        client.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            Location location = LocationServices.FusedLocationApi.getLastLocation(client);
            if (location != null) {
                findPositionName(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            } else {
                Log.e("@@@", "no last known location yet");
            }
        } catch (Exception exp) {
            Log.e("@@@", "from LocationFinder " + exp.toString());
        }
    }

    // Best Shot's finder hands the position to its own name finder instead.
    protected void findPositionName(String latitude, String longitude) {
        new PositionNameFinder().execute(latitude, longitude);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e("@@@", "location connection suspended: " + cause);
    }
}
