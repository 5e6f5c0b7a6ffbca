package com.seldarix.hiselfie.camera.best.shot.bestpreview.location;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.seldarix.hiselfie.camera.location.tracker.LocationFinder;

/*
* The Best Shot twin of LocationFinder: the last known location goes to BestPositionNameFinder.
* The client is kept in LocationFinder.mGoogleApiClient, which BestCameraActivity disconnects.
* */
public class BestLocationFinder implements GoogleApiClient.ConnectionCallbacks {

    // this finder's own client, which LocationFinder.mGoogleApiClient may no longer hold when it connects
    private final GoogleApiClient client;

    public BestLocationFinder(Activity activity) {
        client = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        // the finder it replaces stops here, so only the newest one reports
        if (LocationFinder.mGoogleApiClient != null && LocationFinder.mGoogleApiClient.isConnected()) {
            LocationFinder.mGoogleApiClient.disconnect();
        }
        LocationFinder.mGoogleApiClient = client;
        client.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            Location location = LocationServices.FusedLocationApi.getLastLocation(client);
            if (location != null) {
                new BestPositionNameFinder().execute(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            } else {
                Log.e("@@@", "no last known location yet");
            }
        } catch (Exception exp) {
            Log.e("@@@", "from BestLocationFinder " + exp.toString());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e("@@@", "location connection suspended: " + cause);
    }
}
