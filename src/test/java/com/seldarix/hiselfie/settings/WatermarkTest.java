/*
 * End-to-end Robolectric tests of the watermark text on the camera and Best Shot screens and on
 * the photos they save. setUp clears the static camera and watermark state, makes the camera
 * deliver a solid dark-blue 1600 by 1200 frame, and builds home. open launches a screen from home,
 * stops home, and calls settle, which drains the main looper and the AsyncTask serial executor so
 * that the place and weather tasks finish before any text is read. Tests set the items through the
 * picker or directly on the static list, and vary the input through system properties followed by
 * Device.prepare. One helper compares the saved photo's pixels with the rendered watermark.
 */
package com.seldarix.hiselfie.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.seldarix.hiselfie.CameraPicture;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters.BestPhotoSizeParameters;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.location.MyBestWeatherTracker;
import com.seldarix.hiselfie.camera.location.tracker.MyWeatherTracker;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.host.Device;
import com.seldarix.hiselfie.index.activity.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The watermark on both camera screens: time, date, place and weather from the place server. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    /**
     * TIME is a one- or two-digit hour, two-digit minutes, a space and a word such as a meridiem;
     * DATE is three slash-separated numbers, the last of four digits.
     */
    private static final String TIME = "\\d{1,2}:\\d{2} \\S+", DATE = "\\d{1,2}/\\d{1,2}/\\d{4}";
    /**
     * The place and weather lines shown when no location property is set.
     */
    private static final String LAHORE = "Lahore", LAHORE_WEATHER = "TEMP: 21' FEELS LIKE 20'";

    private Application app;
    private ActivityController<IndexActivity> home;
    /**
     * The screen on top of home, or null when none is open.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
        IndexActivity.inProc = false;
        // The camera is static, so it is cleared to make each test's camera screen open its own.
        CameraActivity.mCamera = null;
        SettingsActivity.seletedWaterMarkItems.clear();
        Arrays.fill(SettingsActivity.seletectWatermarks, false);
        // The static watermark lists of both previews are emptied so earlier items do not carry
        // over.
        CameraPreview.mywater_marks.clear();
        BestCameraPreview.best_mywater_marks.clear();
        // a dark blue shot, so the white watermark text stands out on the saved photo
        CameraPicture.use(1600, 1200, Color.rgb(0, 0, 96));
        home = Robolectric.buildActivity(IndexActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Clearing the location property keeps one test's location out of the next.
        System.clearProperty("hiselfie.location");
        close();
        home.pause().stop().destroy();
    }

    private Activity open(int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        home.get().findViewById(button).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException exp) {
            throw new AssertionError(exp);
        }
        // as Android does, home stops once the new screen has shown
        shadowOf(Looper.getMainLooper()).idle();
        // Home stops only after the new screen has shown, and settle then lets the place and
        // weather tasks finish.
        home.stop();
        settle();
        return screen.get();
    }

    private void close() {
        if (screen != null) {
            screen.pause();
            // Home restarts and resumes before the screen is stopped and destroyed, the order
            // Android uses for back.
            home.restart().resume();
            screen.stop().destroy();
            screen = null;
        }
    }

    /** Picks the watermark items (0 Time, 1 Date, 2 Location, 3 Weather) in settings. */
    private void pick(int... items) {
        Activity settings = open(R.id.indexSettings);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settings.findViewById(R.id.watermarkInfo).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            picker.getListView().performItemClick(null, item, item);
        }
        // The positive button saves the ticks, and close then returns to home.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        close();
    }

    /** Runs the main looper and the background tasks (place, then weather) until both are done. */
    private static void settle() {
        // Each round idles the main looper, which may start a background task, then queues a
        // marker on the serial executor and waits for it; because the executor is serial, the
        // marker runs only after the tasks queued before it. The place task's result leads to the
        // weather task, so one round is not enough; the last idle delivers the final result.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                // The 20 s cap turns a hung task into a failure instead of a test that never ends.
                assertTrue(done.await(20, TimeUnit.SECONDS));
            } catch (InterruptedException exp) {
                throw new AssertionError(exp);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lines(String... lines) {
        return String.join("\n", lines);
    }

    private static void assertShows(String pattern, TextView watermark) {
        String text = watermark.getText().toString();
        // matches needs the whole text to fit the pattern, including every line break.
        assertTrue("watermark reads: " + text, text.matches(pattern));
    }

    /**
     * Captures, and checks the saved photo carries the preview's watermark, drawn at the given
     * size, at its bottom left.
     */
    private void assertPhotoCarries(TextView watermark, int width, int height) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        screen.get().findViewById(R.id.capture).performClick();
        settle();
        // Each test expects exactly one saved file: the one from this capture.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Hi Selfie").listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        Bitmap photo = BitmapFactory.decodeFile(files[0].getPath());
        // The drawing cache renders the TextView; scaling it without filtering to the size the
        // photo uses keeps the ink edges sharp.
        watermark.buildDrawingCache();
        Bitmap text = Bitmap.createScaledBitmap(watermark.getDrawingCache(), width, height, false);
        // The watermark sits at the bottom left, so its rows start at the photo's height minus the
        // text height, and its columns start at x 0.
        int top = photo.getHeight() - text.getHeight(), white = 0, matching = 0;
        for (int y = 0; y < text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                int ink = text.getPixel(x, y);
                // Opaque pixels with red above 200 count as white ink; the background's red is 0,
                // so a photo pixel with red above 160 there can only be drawn text.
                if (Color.alpha(ink) == 255 && Color.red(ink) > 200) {
                    white++;
                    matching += Color.red(photo.getPixel(x, top + y)) > 160 ? 1 : 0;
                }
            }
        }
        // More than 20 ink pixels keeps the check from passing on an empty render.
        assertTrue("white text pixels: " + white, white > 20);
        // More than 90 percent must match: with 500 ink pixels, 500 * 9 / 10 = 450, so at least
        // 451 are needed.
        assertTrue(matching + " of " + white, matching > white * 9 / 10);
    }

    @Test
    public void cameraPhotoCarriesTimeDatePlaceAndWeather() {
        pick(0, 1, 2, 3);
        open(R.id.indexCamera);
        // With all four items, time and date share the first line, separated by a space, followed
        // by the place and then the weather.
        assertShows(lines(TIME + " " + DATE, LAHORE, LAHORE_WEATHER), CameraActivity.text_watermark);
        // The camera screen draws the text at the text view's own on-screen size.
        assertPhotoCarries(CameraActivity.text_watermark, CameraActivity.text_watermark.getWidth(),
                CameraActivity.text_watermark.getHeight());
    }

    /** A fix of the user's own choosing: London's name and weather. */
    @Test
    public void bestShotPhotoCarriesTheChosenFixsPlaceAndWeather() {
        // Latitude then longitude, comma separated; Device.prepare runs again afterwards.
        System.setProperty("hiselfie.location", "51.50,-0.10");
        Device.prepare(app);
        pick(0, 1, 2, 3);
        open(R.id.indexBestShot);
        assertShows(lines(TIME + " " + DATE, "London", "TEMP: 9' FEELS LIKE 6'"), BestCameraActivity.text_watermark);
        // Best Shot draws it at 15% by 5% of the camera's photo size
        assertPhotoCarries(BestCameraActivity.text_watermark, (int) (BestPhotoSizeParameters.cameraPhotoWidth * 0.15f),
                (int) (BestPhotoSizeParameters.cameraPhotoHeight * 0.05f));
    }

    /** Each choice with Location that the place and weather trackers format, on both screens. */
    @Test
    public void eachItemCombinationFormatsTheWatermark() {
        // Each case gives the comma-separated items and the text expected; every case includes
        // Location.
        String[][] cases = {
                {"Time,Location", lines(TIME, LAHORE)},
                {"Date,Location", lines(DATE, LAHORE)},
                {"Location", LAHORE},
                {"Time,Date,Location", lines(TIME + " " + DATE, LAHORE)},
                {"Time,Location,Weather", lines(TIME, LAHORE, LAHORE_WEATHER)},
                {"Date,Location,Weather", lines(DATE, LAHORE, LAHORE_WEATHER)},
                {"Location,Weather", lines(LAHORE, LAHORE_WEATHER)}};
        for (String[] c : cases) {
            for (int button : new int[]{R.id.indexCamera, R.id.indexBestShot}) {
                // Writing the static list directly skips the picker, and clearing it first keeps
                // one case's items out of the next.
                SettingsActivity.seletedWaterMarkItems.clear();
                SettingsActivity.seletedWaterMarkItems.addAll(Arrays.asList(c[0].split(",")));
                open(button);
                // Each screen has its own static TextView.
                assertShows(c[1], button == R.id.indexCamera ? CameraActivity.text_watermark
                        : BestCameraActivity.text_watermark);
                close();
            }
        }
    }

    /** A place name with letters beyond ASCII, on both screens. */
    @Test
    public void placeNameKeepsItsLetters() {
        System.setProperty("hiselfie.location", "47.37,8.54");
        Device.prepare(app);
        SettingsActivity.seletedWaterMarkItems.add("Location");
        open(R.id.indexCamera);
        // The expected name keeps its non-ASCII letter on both screens.
        assertEquals("Z\u00fcrich", CameraActivity.text_watermark.getText().toString());
        close();
        open(R.id.indexBestShot);
        assertEquals("Z\u00fcrich", BestCameraActivity.text_watermark.getText().toString());
    }

    /** When the weather task runs again, its newer reading takes the earlier one's place. */
    @Test
    public void aLaterWeatherReadingReplacesTheEarlierOne() {
        SettingsActivity.seletedWaterMarkItems.addAll(Arrays.asList("Location", "Weather"));
        String london = lines(LAHORE, "TEMP: 9' FEELS LIKE 6'");
        open(R.id.indexCamera);
        assertEquals(lines(LAHORE, LAHORE_WEATHER), CameraActivity.text_watermark.getText().toString());
        // Runs the camera screen's weather tracker directly with London's latitude and longitude
        // as strings; the place line stays Lahore and only the weather line changes.
        new MyWeatherTracker().execute("51.50", "-0.10");
        settle();
        assertEquals(london, CameraActivity.text_watermark.getText().toString());
        close();
        open(R.id.indexBestShot);
        // Best Shot has its own weather tracker class, run the same way.
        new MyBestWeatherTracker().execute("51.50", "-0.10");
        settle();
        assertEquals(london, BestCameraActivity.text_watermark.getText().toString());
    }

    @Test
    public void weatherReplyWithoutDataReadsNoWeather() {
        // the geocoding reply has no "data"
        System.setProperty("hiselfie.weather.url", System.getProperty("hiselfie.geocode.url"));
        SettingsActivity.seletedWaterMarkItems.addAll(Arrays.asList("Location", "Weather"));
        open(R.id.indexCamera);
        // The no-weather line ends with its own newline.
        assertEquals(lines(LAHORE, "No Weather\n"), CameraActivity.text_watermark.getText().toString());
        close();
        open(R.id.indexBestShot);
        assertEquals(lines(LAHORE, "No Weather\n"), BestCameraActivity.text_watermark.getText().toString());
    }

    @Test
    public void locationOffShowsTheNoGpsDialog() {
        // "off" turns location off before Device.prepare runs again.
        System.setProperty("hiselfie.location", "off");
        Device.prepare(app);
        SettingsActivity.seletedWaterMarkItems.add("Location");
        for (int button : new int[]{R.id.indexCamera, R.id.indexBestShot}) {
            // Reset so that the latest dialog comes from this screen, not the previous pass
            // through the loop.
            ShadowAlertDialog.reset();
            open(button);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("GPS / location is disabled. Turn on location to add it to the watermark.",
                    shadowOf(dialog).getMessage().toString());
            // With location off, the watermark stays empty.
            assertEquals("", (button == R.id.indexCamera ? CameraActivity.text_watermark
                    : BestCameraActivity.text_watermark).getText().toString());
            close();
        }
    }
}
