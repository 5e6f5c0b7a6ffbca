/*
 * Robolectric tests that reach the Best Shot screen the way a user does and then check what the
 * camera and the saved photo show. The home screen is set up, its button's click is recorded as an
 * intent, and that intent builds BestCameraActivity. Each test then clicks controls, sends key,
 * sensor or touch events, and inspects the camera's shadow or decodes the saved JPEG. setUp resets
 * static state that outlives an activity instance and empties the save folder, so each test sees
 * only its own file.
 */
package com.seldarix.hiselfie.camera.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.seldarix.hiselfie.CameraPicture;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.host.Device;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.preferences.PreferenceWriterMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Best Shot, opened from the home screen: capture, overlay and each control on its own camera. */
@RunWith(RobolectricTestRunner.class)
public class BestCameraActivityTest {

    /**
     * Shared by setUp and tilt; the sensor service is looked up from it.
     */
    private Application app;
    /**
     * Kept so tearDown can destroy the home screen after the camera screen.
     */
    private ActivityController<IndexActivity> home;
    /**
     * Null until openBestShot runs, and nulled again by a test that destroys it itself, so
     * tearDown skips it then.
     */
    private ActivityController<BestCameraActivity> controller;
    private BestCameraActivity best;
    /**
     * setUp empties this folder, and saved then expects exactly one file in it.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hi Selfie");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
        // These fields are static, so they survive from one test to the next in the same JVM and
        // must be reset before a new activity reads them.
        IndexActivity.inProc = false;
        BestCameraActivity.mCamera = null;
        SettingsActivity.seletedWaterMarkItems.clear();
        // listFiles returns null when the folder does not exist yet; the loop condition covers
        // that case.
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The camera's picture: 800x600, left half red, right half blue.
        CameraPicture.use(800, 600, Color.RED, Color.BLUE);
    }

    @After
    public void tearDown() {
        // Destroys the camera screen before the home screen, the reverse of creation order.
        if (controller != null) controller.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
    }

    /** Home, then the Best Shot button: the device has two cameras, so it opens on the front one. */
    private void openBestShot() {
        home = Robolectric.buildActivity(IndexActivity.class).setup();
        // Advances the paused main looper three seconds so that work the home screen posted at
        // start-up has run before the click.
        idle(3);
        home.get().findViewById(R.id.indexBestShot).performClick();
        // The click only records the intent under Robolectric; the test builds the target activity
        // from it itself.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(BestCameraActivity.class, intent).setup();
        best = controller.get();
        idle(1);
    }

    private static void idle(int seconds) {
        // Runs every main-looper task due within the given time and moves the paused clock forward
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Clicks once the screen's shared debounce (up to 3 s) has passed. */
    private void click(int id) {
        idle(3);
        best.findViewById(id).performClick();
        // The trailing second lets work posted by the click run before the caller checks state.
        idle(1);
    }

    /** Lets the shot's callback and its save task finish. */
    private static void drain() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countdown runs
        // only after any task queued before it, such as a save started by the picture callback.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test instead of hanging if the queue has not emptied within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Runs what background tasks posted back to the main thread, such as a restart of the
        // preview.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap saved() throws Exception {
        drain();
        File[] files = folder.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        // The name must be HiSelfie_, eight digits, an underscore, six digits and .jpg; the name
        // is passed as the failure message.
        assertTrue(files[0].getName(), files[0].getName().matches("HiSelfie_\\d{8}_\\d{6}\\.jpg"));
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    /** How many pixels of the box differ clearly from the given colour. */
    private static int changed(Bitmap b, int left, int top, int w, int h, int colour) {
        int n = 0;
        for (int x = left; x < left + w; x++) {
            for (int y = top; y < top + h; y++) {
                // Example: pure red against pure blue gives 255 + 0 + 255 = 510, well above 90, so
                // the pixel counts as changed.
                if (distance(b.getPixel(x, y), colour) > 90) n++;
            }
        }
        return n;
    }

    private static int distance(int a, int b) {
        // Sum of the absolute red, green and blue differences, ignoring alpha, so it ranges from 0
        // to 765.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private void tilt(float x, float y) {
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Delivers one accelerometer reading to the registered listeners; x = 9.8 with y = 0 puts
        // gravity along the device's x axis.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, 0}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    private View preview() {
        // The preview view is taken to be the frame's first child; the touch tests dispatch
        // straight to it.
        return ((FrameLayout) best.findViewById(R.id.camera_preview)).getChildAt(0);
    }

    private static MotionEvent touch(int action, float... xs) {
        // Builds one pointer per x value, with ids 0, 1, … and every pointer at y = 100.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void captureSavesHalfSizePhotoWithLogoAndChosenWatermark() throws Exception {
        SettingsActivity.seletedWaterMarkItems.add("Time");
        openBestShot();
        // The watermark text is built while the screen opens, from the item chosen before it.
        assertTrue(BestCameraActivity.text_watermark.length() > 0);
        click(R.id.capture);
        Bitmap shot = saved();
        // The 800x600 camera picture is saved at half size in each direction.
        assertEquals(400, shot.getWidth());
        assertEquals(300, shot.getHeight());
        // The logo (10% x 4% of the 800x600 picture) bottom-right, the watermark (15% x 5%) bottom-left.
        assertTrue(changed(shot, 320, 276, 80, 24, Color.BLUE) > 300);
        // A 120x30 box in the bottom-left corner of the red half: more than 30 of its 3600 pixels
        // must differ from red.
        assertTrue(changed(shot, 0, 270, 120, 30, Color.RED) > 30);
        // An 80x24 box at the top-right stays almost pure blue, so the change at the bottom is
        // confined to the corner.
        assertTrue(changed(shot, 320, 0, 80, 24, Color.BLUE) < 10);
        // the shot stopped the preview; the save restarts it for the next one
        assertTrue(shadowOf(BestCameraActivity.mCamera).isPreviewing());
    }

    @Test
    public void withoutExternalStorageThePhotoGoesToTheAppsOwnFolder() throws Exception {
        // Reports external storage as not mounted before the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        openBestShot();
        click(R.id.capture);
        drain();
        // The photo lands in a subfolder of the app's own files directory with an IMG_ prefix
        // instead of HiSelfie_.
        String[] files = new File(app.getFilesDir(), "Hi Selfie (internal)").list();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0], files[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void leavingStopsTheOrientationListener() {
        openBestShot();
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Opening the screen registers exactly one sensor listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        controller.pause().stop().destroy();
        // Nulled so tearDown does not destroy the same activity twice.
        controller = null;
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void overlayPickedFromStripIsOnSavedPhoto() throws Exception {
        openBestShot();
        click(R.id.effector);
        RecyclerView strip = best.findViewById(R.id.effectsOverlay_view);
        // The strip holds 11 overlay items.
        assertEquals(11, strip.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position that is not laid out; item
        // 1 is expected to be visible after the click.
        View item = strip.findViewHolderForAdapterPosition(1).itemView;
        float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the item's centre make a tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertNotNull(BestCameraActivity.imageOverlayer.getDrawable());
        click(R.id.capture);
        Bitmap shot = saved();
        // The expected overlay is the drawable scaled to the 400x300 shot without filtering.
        Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(best.getResources(), R.drawable.blackapple), 400, 300, false);
        // One point in each half: (100, 150) lies over red and (300, 100) over blue.
        for (int[] p : new int[][]{{100, 150}, {300, 100}}) {
            int over = overlay.getPixel(p[0], p[1]), under = p[0] < 200 ? Color.RED : Color.BLUE;
            int a = Color.alpha(over);
            // Source-over blend per channel: (over·a + under·(255 − a)) / 255; with a = 255 it
            // gives the overlay colour and with a = 0 the colour below.
            int expected = Color.rgb((Color.red(over) * a + Color.red(under) * (255 - a)) / 255,
                    (Color.green(over) * a + Color.green(under) * (255 - a)) / 255,
                    (Color.blue(over) * a + Color.blue(under) * (255 - a)) / 255);
            // The check only counts if the overlay visibly changes the colour at that point.
            assertTrue(distance(expected, under) > 60);
            assertTrue(distance(shot.getPixel(p[0], p[1]), expected) < 40);
        }
    }

    @Test
    public void hdrAndItsCancelSetBestCameraSceneMode() {
        openBestShot();
        // Switches to the back camera before opening the expanded controls.
        click(R.id.cameraSwitch);
        click(R.id.expandButton);
        click(R.id.hdr);
        assertEquals("hdr", BestCameraActivity.mCamera.getParameters().getSceneMode());
        assertEquals(View.VISIBLE, best.findViewById(R.id.hdrCross).getVisibility());
        click(R.id.hdrCross);
        // Cancelling sets the scene mode back to "auto", hides the cross and enables the HDR
        // button again.
        assertEquals("auto", BestCameraActivity.mCamera.getParameters().getSceneMode());
        assertEquals(View.GONE, best.findViewById(R.id.hdrCross).getVisibility());
        assertTrue(best.findViewById(R.id.hdr).isEnabled());
    }

    @Test
    public void switchReleasesFrontAndOpensBackCamera() {
        openBestShot();
        Camera front = BestCameraActivity.mCamera;
        // Camera id 1 is the front camera the screen opens on; id 0 is the back camera.
        assertEquals(1, BestCameraActivity.cameraId);
        click(R.id.cameraSwitch);
        assertEquals(0, BestCameraActivity.cameraId);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());
        assertNotSame(front, BestCameraActivity.mCamera);
        // The activity and the preview class must hold the same camera object after the switch.
        assertSame(BestCameraActivity.mCamera, BestCameraPreview.previewCamera);
        assertTrue(shadowOf(BestCameraActivity.mCamera).isPreviewing());
    }

    @Test
    public void mirrorFlipsSavedPhoto() throws Exception {
        openBestShot();
        // Tilts the device before capture so the orientation listener has a reading.
        tilt(9.8f, 0);
        click(R.id.expandButton);
        click(R.id.mirrorPic);
        click(R.id.capture);
        Bitmap shot = saved();
        // In the 400-wide shot, x = 50 was in the red half of the camera's picture; mirrored, it
        // reads blue, and x = 350 reads red.
        assertTrue(distance(shot.getPixel(50, 150), Color.BLUE) < 60);
        assertTrue(distance(shot.getPixel(350, 150), Color.RED) < 60);
    }

    @Test
    public void selfTimerTakesPhotoWhenCountdownEndsAndVolumeDownNoneDuringIt() throws Exception {
        // Stores the preference that write03SecondsTime names before the screen reads it.
        PreferenceWriterMode.write03SecondsTime(app);
        openBestShot();
        click(R.id.expandButton);
        click(R.id.counter);
        // A volume-down press during the countdown.
        best.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        drain();
        // listFiles gives null if the folder was never created; either way no photo exists yet.
        assertTrue(folder.listFiles() == null || folder.listFiles().length == 0);
        // Once the countdown ends the shot is taken, and saved expects exactly one file, so the
        // key press added none.
        idle(3);
        assertNotNull(saved());
    }

    @Test
    public void volumeDownTakesPhoto() throws Exception {
        openBestShot();
        // Waits past the debounce before pressing the key.
        idle(3);
        best.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertNotNull(saved());
    }

    @Test
    public void pinchZoomsBestCamera() {
        openBestShot();
        View preview = preview();
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // Adds a second pointer at x = 150; pointer index 1 is encoded in the action's index bits.
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150));
        // The second pointer moves to 300, 400 and 500, widening the gap from 50 to 400 pixels,
        // which reads as a spreading pinch.
        for (int spread = 200; spread <= 400; spread += 100) {
            preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100 + spread));
        }
        assertTrue(BestCameraActivity.mCamera.getParameters().getZoom() > 0);
    }

    @Test
    public void tapFocusesBestCamera() {
        openBestShot();
        View preview = preview();
        // A down and an up at the same point with no move in between make a tap; the camera shadow
        // records the autofocus request.
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        assertTrue(shadowOf(BestCameraActivity.mCamera).hasRequestedAutoFocus());
    }
}
