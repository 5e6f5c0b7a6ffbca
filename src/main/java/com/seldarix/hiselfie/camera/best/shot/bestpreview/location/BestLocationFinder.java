package com.seldarix.hiselfie.camera.best.shot.bestpreview.location;

import android.app.Activity;

import com.seldarix.hiselfie.camera.location.tracker.LocationFinder;

/*
* The Best Shot twin of LocationFinder: the last known location goes to BestPositionNameFinder.
* The client is kept in LocationFinder.mGoogleApiClient, which BestCameraActivity disconnects.
* */
public class BestLocationFinder extends LocationFinder {

    public BestLocationFinder(Activity activity) {
        super(activity);
    }

    @Override
    protected void findPositionName(String latitude, String longitude) {
        new BestPositionNameFinder().execute(latitude, longitude);
    }
}
