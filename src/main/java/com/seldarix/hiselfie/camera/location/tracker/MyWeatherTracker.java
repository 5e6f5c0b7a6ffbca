/*
 * Fetches the current weather for a latitude and longitude on a background thread. Back on the UI
 * thread, it puts the weather text into the shared watermark list and rewrites both watermark
 * views from that list. getWeatherInfo requests JSON through parseMyURL and formats it with
 * getWeather. The static addedWeather links one run to the next, so each run first removes the
 * text the previous one added.
 */
package com.seldarix.hiselfie.camera.location.tracker;

import android.os.AsyncTask;

import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;

import java.io.IOException;
import java.io.InputStream;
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
* this is AsyncTask. it gets the current weather for a position from a weather api and updates the watermark.
* */
public class MyWeatherTracker extends AsyncTask<String, Void, String> {
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * The formatted weather, or an empty string if the lookup failed; onPostExecute reads this
     * field, which matches its argument.
     */
    String weather = "";
    // The weather an earlier run added; a later run takes its place, so the fixed indexes below
    // read the newest weather.
    static String addedWeather;
    @Override
    protected String doInBackground(String... params) {
        // params must be {latitude, longitude} as decimal strings, e.g. {"33.6", "73.0"}; a
        // non-number throws NumberFormatException on the worker thread.
        latitude = Double.parseDouble(params[0]);
        longitude = Double.parseDouble(params[1]);

        weather = this.getWeatherInfo(latitude, longitude);
        return weather;
    }

    /**
     * Runs on the UI thread. It appends the weather text after the entries already in the shared
     * list, in place of an earlier run's, and the location name comes just before it.
     */
    @Override
    protected void onPostExecute(String message) {
        // If the list holds fewer entries than a branch reads, get throws before setText runs, and
        // the catch leaves both views as they were.
        try {
            super.onPostExecute(message);
            // Removing by value takes out one copy of the earlier weather string before the new
            // one is appended at the end.
            CameraPreview.mywater_marks.remove(addedWeather);
            addedWeather = weather;
            CameraPreview.mywater_marks.add(weather);

            // Every branch needs Location and Weather selected and differs only in Time and Date;
            // if Location or Weather is unselected, no branch runs.
            if (SettingsActivity.seletedWaterMarkItems.contains("Time") && SettingsActivity.seletedWaterMarkItems.contains("Date") && SettingsActivity.seletedWaterMarkItems.contains("Location") && SettingsActivity.seletedWaterMarkItems.contains("Weather")) {
                // Copying through a LinkedHashSet drops repeated strings but keeps first-seen
                // order, e.g. ["10:30", "Paris", "Paris", "TEMP: 21'..."] becomes three entries,
                // so the fixed indexes hit distinct items.
                Set<String> hs = new LinkedHashSet<>();
                hs.addAll(CameraPreview.mywater_marks);
                CameraPreview.mywater_marks.clear();
                CameraPreview.mywater_marks.addAll(hs);

                // The first two entries share a line, joined by a space, and the third and fourth
                // each get their own line.
                CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0) + " " + CameraPreview.mywater_marks.get(1) + "\n" + CameraPreview.mywater_marks.get(2) + "\n" + CameraPreview.mywater_marks.get(3));
                CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0) + " " + CameraPreview.mywater_marks.get(1) + "\n" + CameraPreview.mywater_marks.get(2) + "\n" + CameraPreview.mywater_marks.get(3));
            } else if (SettingsActivity.seletedWaterMarkItems.contains("Time") && !SettingsActivity.seletedWaterMarkItems.contains("Date") && SettingsActivity.seletedWaterMarkItems.contains("Location") && SettingsActivity.seletedWaterMarkItems.contains("Weather")) {
                Set<String> hs = new LinkedHashSet<>();
                hs.addAll(CameraPreview.mywater_marks);
                CameraPreview.mywater_marks.clear();
                CameraPreview.mywater_marks.addAll(hs);

                // Three entries, one per line; the next branch builds the same text.
                CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1) + "\n" + CameraPreview.mywater_marks.get(2));
                CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1) + "\n" + CameraPreview.mywater_marks.get(2));
            } else if (!SettingsActivity.seletedWaterMarkItems.contains("Time") && SettingsActivity.seletedWaterMarkItems.contains("Date") && SettingsActivity.seletedWaterMarkItems.contains("Location") && SettingsActivity.seletedWaterMarkItems.contains("Weather")) {
                Set<String> hs = new LinkedHashSet<>();
                hs.addAll(CameraPreview.mywater_marks);
                CameraPreview.mywater_marks.clear();
                CameraPreview.mywater_marks.addAll(hs);

                CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1) + "\n" + CameraPreview.mywater_marks.get(2));
                CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1) + "\n" + CameraPreview.mywater_marks.get(2));
            } else if (!SettingsActivity.seletedWaterMarkItems.contains("Time") && !SettingsActivity.seletedWaterMarkItems.contains("Date") && SettingsActivity.seletedWaterMarkItems.contains("Location") && SettingsActivity.seletedWaterMarkItems.contains("Weather")) {
                Set<String> hs = new LinkedHashSet<>();
                hs.addAll(CameraPreview.mywater_marks);
                CameraPreview.mywater_marks.clear();
                CameraPreview.mywater_marks.addAll(hs);

                CameraActivity.text_watermark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1));
                CameraActivity.hiddenWaterMark.setText(CameraPreview.mywater_marks.get(0) + "\n" + CameraPreview.mywater_marks.get(1));
            }
        }catch(IndexOutOfBoundsException indexExp){
        }

    }

    /**
     * Prints the stack trace and returns an empty string on any failure in the request or the
     * parsing.
     */
    private String getWeatherInfo(double latitude, double longitude) {
        String weather = "";
        try {
            JSONObject jsonobj = this.parseMyURL(latitude + "," + longitude);
            weather = this.getWeather(jsonobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weather;
    }

    /**
     * latLng is "lat,lon", for example 33.6 and 73.0 give "33.6,73.0". It throws IOException
     * on network failure and JSONException if the body is not JSON.
     */
    protected JSONObject parseMyURL(String latLng)
            throws IOException, JSONException {
        int a;
        // The base URL comes from the hiselfie.weather.url system property when it is set,
        // otherwise from the default shown.
        String apiUrl = System.getProperty("hiselfie.weather.url", "http://api.worldweatheronline.com/premium/v1/weather.ashx?q=");
        // The coordinates follow q= unencoded, then the query asks for JSON and five days.
        String apiRequest = apiUrl + latLng + "&format=json&num_of_days=5&key=YOUR_API_KEY";

        HttpGet httpGet = new HttpGet(apiRequest);
        HttpClient client = new DefaultHttpClient();
        StringBuilder stringBuilder = new StringBuilder();
        HttpResponse response = client.execute(httpGet);
        HttpEntity entity = response.getEntity();
        InputStream stream = entity.getContent();
        try {
            // Each byte read becomes one char of the same value; read returns -1 only at end of
            // stream.
            while ((a = stream.read()) != -1) {
                stringBuilder.append((char) a);
            }
        } finally {
            // Closes the stream and shuts the connection manager down whether reading completes or
            // throws.
            stream.close();
            client.getConnectionManager().shutdown();
        }

        return new JSONObject(stringBuilder.toString());
    }

    protected String getWeather(JSONObject jsonobj)
            throws JSONException {
        String currentWeather = "";
        String title = "data";
        // Reads data.current_condition[0], e.g. temp_C "21" and FeelsLikeC "19" give "TEMP: 21'
        // FEELS LIKE 19'"; a missing key or empty array throws JSONException, which getWeatherInfo
        // turns into "".
        if (jsonobj.has(title)) {
            JSONObject weatherJson = jsonobj.getJSONObject(title);
            JSONArray current_condition = weatherJson.getJSONArray("current_condition");
            weatherJson = current_condition.getJSONObject(0);
            currentWeather = "TEMP: " + weatherJson.getString("temp_C") + "' FEELS LIKE " + weatherJson.getString("FeelsLikeC") + "'";
        } else {
            currentWeather = "No Weather\n";
        }
        return currentWeather;
    }
}
