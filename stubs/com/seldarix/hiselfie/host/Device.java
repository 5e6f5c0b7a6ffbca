/*
 * The host's device: what a phone would give the app and Robolectric does not by itself (mounted
 * external storage, a back and a front camera with an accelerometer, a media store, a location
 * fix and the place and weather services). The start (AppStart) and every test call prepare()
 * before the app's first screen, so both see the same device.
 */
package com.seldarix.hiselfie.host;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    public static void prepare(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prepareCameras(app);
        prepareLocation(app);
        // The media store answers content://media queries (the collage picker's image list).
        if (!(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof MediaStoreStandIn)) {
            Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        }
    }

    /**
     * A back camera (id 0) and a front camera (id 1), free of any parameters set by an earlier test,
     * and the accelerometer the camera screens read the phone's orientation from.
     */
    private static void prepareCameras(Application app) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /**
     * The place and weather server (PlaceServer) the four finders' URLs point at, and a last known
     * fix for the GPS and network providers, both on: system property hiselfie.location=lat,lon,
     * by default in Lahore (one of stubs/places.csv's places); hiselfie.location=off turns both
     * providers off.
     */
    private static void prepareLocation(Application app) {
        try {
            String server = PlaceServer.start();
            System.setProperty("hiselfie.geocode.url", server + "/maps/api/geocode/json?latlng=");
            System.setProperty("hiselfie.weather.url", server + "/premium/v1/weather.ashx?q=");
        } catch (IOException exp) {
            throw new IllegalStateException("the place server could not start", exp);
        }
        String[] fix = System.getProperty("hiselfie.location", "31.5204,74.3587").split(",");
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            locations.setProviderEnabled(provider, !fix[0].equals("off"));
            if (!fix[0].equals("off")) {
                Location location = new Location(provider);
                location.setLatitude(Double.parseDouble(fix[0].trim()));
                location.setLongitude(Double.parseDouble(fix[1].trim()));
                location.setTime(System.currentTimeMillis());
                locations.setLastKnownLocation(provider, location);
            }
        }
    }
}
