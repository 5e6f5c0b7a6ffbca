/*
 * Fetches current weather for a latitude and longitude off the UI thread and adds it to the camera
 * watermark. doInBackground parses the coordinates, requests a JSON forecast over HTTP and formats
 * the current and felt temperature. onPostExecute, on the UI thread, swaps the text into the
 * shared watermark list, removes duplicate entries and sets both watermark text views.
 * BestPositionNameFinder starts it after appending the new place, so the weather is added after
 * that place. Failures give an empty or "No Weather" text rather than an exception.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.location;

import android.os.AsyncTask;
import android.util.Log;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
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

public class MyBestWeatherTracker extends AsyncTask<String, Void, String> {
	/**
	 * Set by doInBackground and read by onPostExecute.
	 */
	String weather = "";
	// The weather an earlier run added; a later run takes its place, so the fixed indexes below
	// read the newest weather.
	static String addedWeather;
	double latitude;
	double longitude;

	@Override
	protected String doInBackground(String... params) {

		// params[0] is latitude and params[1] is longitude, as passed by BestPositionNameFinder; a
		// non-numeric string throws NumberFormatException.
		latitude = Double.parseDouble(params[0]);
		longitude = Double.parseDouble(params[1]);

		// getWeatherInfo catches everything, so this is the empty string when the request or
		// parsing fails.
		weather = getWeatherInfo(latitude, longitude);
		return weather;
	}

	private String deDup(String s) {
		LinkedHashSet<String> lhs = new LinkedHashSet<String>(
				Arrays.asList(s.split("-")));
		return lhs.toString().replaceAll("(^\\[|\\]$)", "").replace(", ", "-");
	}

	protected void onPostExecute(String message) {
		// Index reads past the list's end throw IndexOutOfBoundsException, which is caught and
		// ignored, leaving both views unchanged. When Location is not selected, no branch matches
		// and the text is not redrawn.
		try {
			super.onPostExecute(message);
			// Removes the previous run's weather before appending the new one. On the first run
			// addedWeather is null, so only a null entry, if any, would be removed.
			BestCameraPreview.best_mywater_marks.remove(addedWeather);
			addedWeather = weather;
			BestCameraPreview.best_mywater_marks.add(weather);

			// All four items: the first two entries on one line, then the third and the fourth
			// each on their own line.
			if (SettingsActivity.seletedWaterMarkItems.contains("Time")
					&& SettingsActivity.seletedWaterMarkItems.contains("Date")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Location")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Weather")) {
				// The LinkedHashSet copy drops repeated entries and keeps first-seen order, so the
				// fixed indexes below don't read a duplicate. The later branches repeat this step.
				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				BestCameraActivity.text_watermark
						.setText(BestCameraPreview.best_mywater_marks.get(0)
								+ " "
								+ BestCameraPreview.best_mywater_marks.get(1)
								+ "\n"
								+ BestCameraPreview.best_mywater_marks.get(2)
								+ "\n"
								+ BestCameraPreview.best_mywater_marks.get(3));
				BestCameraActivity.hiddenWaterMark
						.setText(BestCameraPreview.best_mywater_marks.get(0)
								+ " "
								+ BestCameraPreview.best_mywater_marks.get(1)
								+ "\n"
								+ BestCameraPreview.best_mywater_marks.get(2)
								+ "\n"
								+ BestCameraPreview.best_mywater_marks.get(3));
			} else if (SettingsActivity.seletedWaterMarkItems.contains("Time")
					&& !SettingsActivity.seletedWaterMarkItems.contains("Date")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Location")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Weather")) {
				// Time, Location and Weather without Date: three entries on three lines.
				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				BestCameraActivity.text_watermark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(2));
				BestCameraActivity.hiddenWaterMark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(2));
			} else if (!SettingsActivity.seletedWaterMarkItems.contains("Time")
					&& SettingsActivity.seletedWaterMarkItems.contains("Date")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Location")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Weather")) {
				// Date, Location and Weather without Time: the same three-line layout as above.
				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				BestCameraActivity.text_watermark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(2));
				BestCameraActivity.hiddenWaterMark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(2));
			} else if (!SettingsActivity.seletedWaterMarkItems.contains("Time")
					&& !SettingsActivity.seletedWaterMarkItems.contains("Date")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Location")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Weather")) {
				// Location and Weather alone: two entries on two lines.
				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				BestCameraActivity.text_watermark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1));
				BestCameraActivity.hiddenWaterMark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1));
			}
		} catch (IndexOutOfBoundsException exp) {

		}
	}

	/**
	 * Any exception is printed and logged, and the empty string is returned.
	 */
	private String getWeatherInfo(double lat, double lon) {

		String res = "";

		try {
			JSONObject jsonObj = parseMyURL(lat + "," + lon);

			res = getWeather(jsonObj);
		} catch (Exception exp) {
			exp.printStackTrace();
			Log.e("errorrr", exp.toString());
		}

		return res;

	}

	/**
	 * Five days are requested, but only current_condition is read. latLng is "lat,lon".
	 */
	protected JSONObject parseMyURL(String latLng) throws IOException,
			JSONException {

		// The base address can be replaced through the hiselfie.weather.url system property; the
		// coordinates and fixed query options are appended after it.
		String apiRequest = System.getProperty("hiselfie.weather.url", "https://api.worldweatheronline.com/premium/v1/weather.ashx?q=")
				+ latLng
				+ "&format=json&num_of_days=5&key=YOUR_API_KEY";
		HttpGet httpGet = new HttpGet(apiRequest);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		response = client.execute(httpGet);
		HttpEntity entity = response.getEntity();
		InputStream stream = entity.getContent();
		int b;
		try {
			// Each byte read is appended as one char.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} finally {
			// Runs even when reading fails, closing the stream and releasing the client's
			// connections.
			stream.close();
			client.getConnectionManager().shutdown();
		}

		// A reply that is not a JSON object throws JSONException, which getWeatherInfo turns into
		// an empty text.
		return new JSONObject(stringBuilder.toString());
	}

	protected String getWeather(JSONObject jsonObject) throws JSONException {
		String currentWeather = "No Weather" + "\n";
		// Without a data key, the "No Weather" fallback with its trailing newline is returned.
		if (jsonObject.has("data")) {

			JSONObject data = jsonObject.getJSONObject("data");

			JSONArray current_condition = data
					.getJSONArray("current_condition");

			// Only the first current condition is used. An empty array, or a missing temp_C or
			// FeelsLikeC, throws JSONException, which the caller turns into an empty text.
			JSONObject currentCondition = current_condition.getJSONObject(0);

			// For example, temp_C 21 and FeelsLikeC 19 give TEMP: 21' FEELS LIKE 19'.
			currentWeather = "TEMP: " + currentCondition.getString("temp_C") + "'" + " "
					+ "FEELS LIKE " + currentCondition.getString("FeelsLikeC") + "'";
		}
		return currentWeather;
	}

}
