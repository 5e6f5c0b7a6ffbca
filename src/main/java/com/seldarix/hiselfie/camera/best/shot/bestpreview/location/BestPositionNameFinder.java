/*
 * Looks up a place name for a latitude and longitude off the UI thread, then rewrites the camera
 * watermark with it. doInBackground parses the two coordinates, asks a geocode service over HTTP
 * and pulls the locality from the JSON reply. onPostExecute, on the UI thread, swaps the place
 * into the shared watermark list, removes duplicate entries and sets both watermark text views
 * from the selected items. When Weather is selected, the text is left to MyBestWeatherTracker,
 * started with the same coordinates. Failures end in an empty or "no loc" name rather than an
 * exception.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.location;

import android.os.AsyncTask;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class BestPositionNameFinder extends AsyncTask<String, Void, String> {
	/**
	 * Set by doInBackground and read in onPostExecute; it stays empty until a lookup returns.
	 */
	String loca = "";
	// The place an earlier run added; a later run takes its place, so the fixed indexes below
	// read the newest place.
	static String addedPlace;
	/**
	 * Kept from doInBackground so onPostExecute can pass the same point on to the weather lookup.
	 */
	double latitude;
	double longitude;

	@Override
	protected String doInBackground(String... params) {

		// params[0] is latitude and params[1] is longitude. A non-numeric string throws
		// NumberFormatException here.
		latitude = Double.parseDouble(params[0]);
		longitude = Double.parseDouble(params[1]);

		// getLocationName never throws, so a failed request or parse gives an empty name here.
		loca = getLocationName(latitude, longitude);
		return loca;
	}

	private String deDup(String s) {
		LinkedHashSet<String> lhs = new LinkedHashSet<String>(
				Arrays.asList(s.split("-")));
		return lhs.toString().replaceAll("(^\\[|\\]$)", "").replace(", ", "-");
	}

	protected void onPostExecute(String message) {
		// A branch that reads an index past the end of the list throws IndexOutOfBoundsException,
		// which is caught and ignored, leaving both text views as they were. Item combinations
		// that match no branch, such as Time alone, also leave the text unchanged.
		try {

			super.onPostExecute(message);
			// Drops the place the previous run added before appending this one. On the first run
			// addedPlace is null, so remove affects only a null entry, if there is one.
			BestCameraPreview.best_mywater_marks.remove(addedPlace);
			addedPlace = loca;
			// The new place goes to the end, after whatever entries the list already holds.
			BestCameraPreview.best_mywater_marks.add(loca);
			// With Weather selected no text is set here; the weather task appends its own entry
			// and draws the watermark.
			if (SettingsActivity.seletedWaterMarkItems.contains("Weather")) {

				// Double.toString and parseDouble round-trip a double exactly, so both lookups use
				// the same point.
				new MyBestWeatherTracker().execute(Double.toString(latitude),
						Double.toString(longitude));

			} else if (SettingsActivity.seletedWaterMarkItems.contains("Time")
					&& SettingsActivity.seletedWaterMarkItems.contains("Date")
					&& !SettingsActivity.seletedWaterMarkItems
							.contains("Location")) {
				// Copying through a LinkedHashSet drops repeated entries and keeps first-seen
				// order, e.g. [A, B, A, C] becomes [A, B, C], so the fixed indexes below don't
				// read a duplicate. The later branches repeat this step.
				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				// Time and Date without Location: the first two entries on one line, separated by
				// a space.
				BestCameraActivity.text_watermark
						.setText(BestCameraPreview.best_mywater_marks.get(0)
								+ " "
								+ BestCameraPreview.best_mywater_marks.get(1));
				BestCameraActivity.hiddenWaterMark
						.setText(BestCameraPreview.best_mywater_marks.get(0)
								+ " "
								+ BestCameraPreview.best_mywater_marks.get(1));
			} else if (SettingsActivity.seletedWaterMarkItems.contains("Time")
					&& !SettingsActivity.seletedWaterMarkItems.contains("Date")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Location")) {

				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				// Time and Location without Date: the first two entries on two lines.
				BestCameraActivity.text_watermark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1));
				BestCameraActivity.hiddenWaterMark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1));
			} else if (!SettingsActivity.seletedWaterMarkItems.contains("Time")
					&& SettingsActivity.seletedWaterMarkItems.contains("Date")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Location")) {

				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				// Date and Location without Time: the same two-line layout as the branch above.
				BestCameraActivity.text_watermark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1));
				BestCameraActivity.hiddenWaterMark.setText(BestCameraPreview.best_mywater_marks
						.get(0)
						+ "\n"
						+ BestCameraPreview.best_mywater_marks.get(1));
			} else if (SettingsActivity.seletedWaterMarkItems.contains("Time")
					&& SettingsActivity.seletedWaterMarkItems.contains("Date")
					&& SettingsActivity.seletedWaterMarkItems
							.contains("Location")) {

				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				// All three items: entries [a, b, c] give "a b" on the first line and c on the
				// second.
				BestCameraActivity.text_watermark
						.setText(BestCameraPreview.best_mywater_marks.get(0)
								+ " "
								+ BestCameraPreview.best_mywater_marks.get(1)
								+ "\n"
								+ BestCameraPreview.best_mywater_marks.get(2));

				BestCameraActivity.hiddenWaterMark
						.setText(BestCameraPreview.best_mywater_marks.get(0)
								+ " "
								+ BestCameraPreview.best_mywater_marks.get(1)
								+ "\n"
								+ BestCameraPreview.best_mywater_marks.get(2));
			} else if (SettingsActivity.seletedWaterMarkItems
					.contains("Location")) {
				// Reached only with Location but neither Time nor Date, because the other Location
				// pairs are matched above; only the first entry is shown.
				Set<String> hs = new LinkedHashSet<String>();
				hs.addAll(BestCameraPreview.best_mywater_marks);
				BestCameraPreview.best_mywater_marks.clear();
				BestCameraPreview.best_mywater_marks.addAll(hs);

				BestCameraActivity.text_watermark
						.setText(BestCameraPreview.best_mywater_marks.get(0));
				BestCameraActivity.hiddenWaterMark
						.setText(BestCameraPreview.best_mywater_marks.get(0));
			}

		} catch (IndexOutOfBoundsException exp) {

		}
	}

	/**
	 * Any exception while fetching or parsing is swallowed. The result is the locality on success,
	 * "no loc" plus a newline when the reply has no locality, and the empty string on failure.
	 */
	private String getLocationName(double lat, double lon) {

		String res = "";

		try {
			JSONObject jsonObj = getLocationFormGoogle(lat + "," + lon);

			res = getCityAddress(jsonObj);
		} catch (Exception exp) {

		}

		return res;

	}

	/**
	 * Returns the whole geocode reply parsed as JSON. latLng is "lat,lon", e.g. "51.5,-0.12".
	 */
	protected JSONObject getLocationFormGoogle(String latLng)
			throws IOException, JSONException {

		// The base address can be replaced through the hiselfie.geocode.url system property; the
		// coordinates are appended to it unchanged.
		String apiRequest = System.getProperty("hiselfie.geocode.url", "https://maps.googleapis.com/maps/api/geocode/json?latlng=")
				+ latLng;
		HttpGet httpGet = new HttpGet(apiRequest);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		response = client.execute(httpGet);
		HttpEntity entity = response.getEntity();
		InputStream stream = entity.getContent();
		// The reply is UTF-8, so letters beyond ASCII in a place name are read whole.
		InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
		int b;
		try {
			// Reads one char at a time until the end of the stream.
			while ((b = reader.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} finally {
			// Runs even when reading fails, so the reader is closed and the client's connections
			// are released before the exception leaves the method.
			reader.close();
			client.getConnectionManager().shutdown();
		}

		// A reply that is not a JSON object throws JSONException, which getLocationName turns into
		// an empty name.
		return new JSONObject(stringBuilder.toString());
	}

	protected String getCityAddress(JSONObject jsonObject)
			throws JSONException {
		// Without a results key the fallback text at the end is returned.
		if (jsonObject.has("results")) {

			JSONArray Results = jsonObject.getJSONArray("results");
			// Only the first result is read; an empty results array throws JSONException here,
			// which the caller turns into an empty name.
			JSONArray address_components = Results.getJSONObject(0)
					.getJSONArray("address_components");
			for (int i = 0; i < address_components.length(); i++) {
				JSONObject addressComponent = address_components.getJSONObject(i);
				String long_name = addressComponent.getString("long_name");
				JSONArray mtypes = addressComponent.getJSONArray("types");
				// Only the first type of each component is compared, ignoring case. Components A
				// [sublocality, political] then B [locality, political] return B, while a
				// component listing locality second never matches.
				String Type = mtypes.getString(0);

				if (Type.equalsIgnoreCase("locality")) {
					return long_name;
				}
			}
		}

		// Returned when there is no results key or no component has locality as its first type;
		// the trailing newline becomes part of the watermark entry.
		return "no loc" + "\n";
	}

}
