/*
 * Looks up a place name for a latitude and longitude on a background thread, then on the UI thread
 * adds it to the shared watermark list. When Weather is selected, it starts a MyWeatherTracker
 * with the same coordinates and leaves the views to that task; otherwise it rewrites both views
 * itself. getLocationName fetches geocoding JSON via getLocationFormGoogle and picks the locality
 * with getCityAddress. The static addedPlace lets each run remove the name the previous run added.
 */
package com.seldarix.hiselfie.camera.location.tracker;

import android.os.AsyncTask;
import android.util.Log;

import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* this is AsyncTask. it gets the location name from google api, updates the watermark and starts the weather task if needed.
* */
public class PositionNameFinder extends AsyncTask<String, Void, String> {
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * The place name: the string "null" when no locality was found, or "" when the request or
     * parsing failed.
     */
    String loca = "";
    // The place an earlier run added; a later run takes its place, so the fixed indexes below
    // read the newest place.
    static String addedPlace;

    @Override
    protected String doInBackground(String... params) {
        // params must be {latitude, longitude} as decimal strings; the fields keep them so
        // onPostExecute can pass them to the weather task.
        latitude = Double.parseDouble(params[0]);
        longitude = Double.parseDouble(params[1]);

        loca = this.getLocationName(latitude, longitude);
        return loca;
    }

    @Override
    protected void onPostExecute(String message) {
        // If the list is shorter than a branch reads, get throws, and the catch leaves the views
        // as they were.
        try {
            super.onPostExecute(message);
            // Removing by value drops one copy of the previous name before the new one goes to the
            // end of the list.
            CameraPreview.mywater_marks.remove(addedPlace);
            addedPlace = loca;
            CameraPreview.mywater_marks.add(loca);
            //call My weather task
            if (SettingsActivity.seletedWaterMarkItems.contains("Weather")) {
                // No view is updated on this path; only the weather task sets the views, after
                // adding its own entry.
                MyWeatherTracker weatherTask = new MyWeatherTracker();
                weatherTask.execute(new String[]{Double.toString(latitude), Double.toString(longitude)});
            } else {

                // The branches cover Time and Date without Location, Location with Time or with
                // Date or with both, and Location alone; any other mix leaves the views unchanged.
                if (SettingsActivity.seletedWaterMarkItems.contains("Time") && SettingsActivity.seletedWaterMarkItems.contains("Date") && !SettingsActivity.seletedWaterMarkItems.contains("Location")) {
                    // A LinkedHashSet copy removes repeated strings in first-seen order, e.g.
                    // ["10:30", "Paris", "Paris"] becomes ["10:30", "Paris"], so the fixed indexes
                    // land on distinct entries.
                    Set<String> hs = new LinkedHashSet<>();
                    hs.addAll(CameraPreview.mywater_marks);
                    CameraPreview.mywater_marks.clear();
                    CameraPreview.mywater_marks.addAll(hs);

                    // The first two entries go on one line, joined by a space.
                    CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0) + " " + CameraPreview.mywater_marks.get(1));
                    CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0) + " " + CameraPreview.mywater_marks.get(1));
                } else if (SettingsActivity.seletedWaterMarkItems.contains("Time") && !SettingsActivity.seletedWaterMarkItems.contains("Date") && SettingsActivity.seletedWaterMarkItems.contains("Location")) {
                    Set<String> hs = new LinkedHashSet<>();
                    hs.addAll(CameraPreview.mywater_marks);
                    CameraPreview.mywater_marks.clear();
                    CameraPreview.mywater_marks.addAll(hs);

                    // The first two entries go on separate lines.
                    CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1));
                    CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1));
                } else if (!SettingsActivity.seletedWaterMarkItems.contains("Time") && SettingsActivity.seletedWaterMarkItems.contains("Date") && SettingsActivity.seletedWaterMarkItems.contains("Location")) {
                    Set<String> hs = new LinkedHashSet<>();
                    hs.addAll(CameraPreview.mywater_marks);
                    CameraPreview.mywater_marks.clear();
                    CameraPreview.mywater_marks.addAll(hs);

                    CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1));
                    CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1));
                } else if (SettingsActivity.seletedWaterMarkItems.contains("Time") && SettingsActivity.seletedWaterMarkItems.contains("Date") && SettingsActivity.seletedWaterMarkItems.contains("Location")) {
                    Set<String> hs = new LinkedHashSet<>();
                    hs.addAll(CameraPreview.mywater_marks);
                    CameraPreview.mywater_marks.clear();
                    CameraPreview.mywater_marks.addAll(hs);

                    // The first two entries are joined by a space, and the third goes on the next
                    // line.
                    CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0) + " " + CameraPreview.mywater_marks.get(1) + "\n" + CameraPreview.mywater_marks.get(2));
                    CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0) + " " + CameraPreview.mywater_marks.get(1) + "\n" + CameraPreview.mywater_marks.get(2));
                } else if (SettingsActivity.seletedWaterMarkItems.contains("Location")) {
                    Set<String> hs = new LinkedHashSet<>();
                    hs.addAll(CameraPreview.mywater_marks);
                    CameraPreview.mywater_marks.clear();
                    CameraPreview.mywater_marks.addAll(hs);

                    // Only the first entry is shown.
                    CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0));
                    CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0));
                }
                // Logs every entry at error level under the tag water.
                for (int i = 0; i < CameraPreview.mywater_marks.size(); i++) {
                    Log.e("water", CameraPreview.mywater_marks.get(i) + "\n");
                }
            }
        }catch(IndexOutOfBoundsException indexExp){
        }

    }

    /**
     * Any exception, including a failed request, is swallowed and gives an empty string.
     */
    private String getLocationName(double latitude, double longitude) {
        String cityName = "";
        try {
            JSONObject jsonobj = this.getLocationFormGoogle(latitude + "," + longitude);
            cityName = this.getCityAddress(jsonobj);
        } catch (Exception e) {
        }
        return cityName;
    }

    /**
     * latLng is "lat,lon", for example "33.6,73.0". It throws IOException on network failure
     * and JSONException if the body is not JSON.
     */
    protected JSONObject getLocationFormGoogle(String latLng) throws IOException, JSONException {
        int a;
        // The base URL comes from the hiselfie.geocode.url system property when set; the request
        // is that base followed only by the coordinates.
        String apiUrl = System.getProperty("hiselfie.geocode.url", "https://maps.googleapis.com/maps/api/geocode/json?latlng=");
        String geocoderRequest = apiUrl + latLng;

        HttpGet httpGet = new HttpGet(geocoderRequest);
        HttpClient client = new DefaultHttpClient();
        StringBuilder stringBuilder = new StringBuilder();
        HttpResponse response = client.execute(httpGet);
        HttpEntity entity = response.getEntity();
        InputStream stream = entity.getContent();
        // The reply is UTF-8, so letters beyond ASCII in a place name are read whole.
        InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
        try {
            while ((a = reader.read()) != -1) {
                stringBuilder.append((char) a);
            }
        } finally {
            // Closing the reader also closes the stream, and the connection manager is shut down
            // even if reading throws.
            reader.close();
            client.getConnectionManager().shutdown();
        }

        return new JSONObject(stringBuilder.toString());
    }

    protected String getCityAddress(JSONObject jsonobj)
            throws JSONException {
        // Starts as the four-letter string "null", which is returned when there is no results key
        // or no component of type locality.
        String cityName = "null";
        String title = "results";
        if (jsonobj.has(title)) {
            JSONArray Results = jsonobj.getJSONArray(title);
            title = "address_components";
            // Only the first result is searched; an empty results array throws JSONException here,
            // which getLocationName turns into "".
            JSONArray address_components = Results.getJSONObject(0).getJSONArray(title);
            for (int i = 0; i < address_components.length(); i++) {
                JSONObject addressComponent = address_components.getJSONObject(i);
                String long_name = addressComponent.getString("long_name");
                JSONArray mtypes = addressComponent.getJSONArray("types");
                // Only each component's first type is compared, ignoring case, and the first match
                // wins; e.g. long_name "Paris" with types ["locality", "political"] gives "Paris".
                String Type = mtypes.getString(0);
                if (Type.equalsIgnoreCase("locality")) {
                    cityName = long_name;
                    break;
                }
            }
        }
        return cityName;
    }

}
