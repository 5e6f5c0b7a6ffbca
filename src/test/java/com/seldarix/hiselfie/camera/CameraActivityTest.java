/*
 * Drives the camera screen under Robolectric, reached through a home button the way a user reaches
 * it. setUp resets the static state that CameraActivity, IndexActivity, SettingsActivity and
 * ZoomHandlerParamters keep between instances, and sets the test picture. Taps go through click(),
 * which advances the clock 3 s and requires the view to be enabled. Orientation comes from
 * accelerometer events sent by tilt(). capture() taps the shutter, and saved() waits for the save
 * task, then reads and deletes the single saved JPEG. quadrants(), unlike() and differ() judge the
 * photo's pixels, while touch(), pinch(), swipe() and pickOverlay() build the finger gestures.
 */
package com.seldarix.hiselfie.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.hiselfie.CameraPicture;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.parameters.ZoomHandlerParamters;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.host.Device;
import com.seldarix.hiselfie.host.HostCamera;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.preferences.TheHiSelfiePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The camera screen from home: capture, overlays, every control. The test picture is 800x600 with
 * red, green, blue and yellow quadrants (top-left, top-right, bottom-left, bottom-right), so the
 * saved photo's quadrants ("RGBY") show its rotation and mirroring.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    // accelerometer readings (x, y) for the app's orientations 1 (upright) to 4
    private static final float[][] TILT = {{0, 9.8f}, {9.8f, 0}, {-9.8f, 0}, {0, -9.8f}};

    private Application app;
    private ActivityController<IndexActivity> home;
    /**
     * Null when a test has already destroyed the screen itself, which tearDown checks.
     */
    private ActivityController<CameraActivity> controller;
    private CameraActivity camera;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
        IndexActivity.inProc = false;
        IndexActivity.isRedEye = false;
        // These statics keep camera, timer, face, flash, watermark, HDR and zoom state across
        // activity instances, so each test resets them rather than inheriting them.
        CameraActivity.mCamera = null;
        CameraActivity.isTimerOn = false;
        CameraActivity.detectedFaces = null;
        CameraActivity.isManualFlashEnabled = false;
        CameraActivity.isFlashOff = false;
        CameraActivity.isAutoFlashEnabled = false;
        SettingsActivity.seletedWaterMarkItems.clear();
        SettingsActivity.isHDRMode = false;
        ZoomHandlerParamters.mDist = 0;
        // This runs before every test, because tearDown clears the property the picture path is
        // stored under.
        CameraPicture.use(800, 600, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        home.pause().stop().destroy();
        // Clearing the property keeps one test's temporary picture from being used by the next.
        System.clearProperty(HostCamera.PICTURE);
    }

    /** Home, then the given button, then the camera screen it starts. */
    private void open(int button) {
        home = Robolectric.buildActivity(IndexActivity.class).setup();
        // 3000 ms passes on home before the button is pressed, like the wait in click().
        idle(3000);
        home.get().findViewById(button).performClick();
        controller = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        camera = controller.get();
        // idle(0) runs the tasks setup posted, without moving the clock.
        idle(0);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap as a user makes it: after the screen's click debounce, on an enabled view. */
    private void click(int id) {
        idle(3000);
        View view = camera.findViewById(id);
        // performClick calls the listener even on a disabled view, so this assert keeps the test
        // from tapping something a user could not.
        assertTrue(view.isEnabled());
        view.performClick();
    }

    private void tilt(int orientation) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Orientation 2, for example, sends x = 9.8, y = 0, z = 0 from a new accelerometer sensor
        // to every registered listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {TILT[orientation - 1][0], TILT[orientation - 1][1], 0}).build());
    }

    private View preview() {
        // The preview is the first child of the camera_preview container.
        return ((ViewGroup) camera.findViewById(R.id.camera_preview)).getChildAt(0);
    }

    private Camera.Parameters parameters() {
        // Parameters are read from the static mCamera the activity opened, so they reflect the
        // screen's latest settings.
        return CameraActivity.mCamera.getParameters();
    }

    /** Waits for the photo being saved, reads it and removes it (names only differ by the second). */
    private Bitmap saved() throws Exception {
        // The first idle(0) lets the click's posted work queue the save. The latch task then runs
        // on SERIAL_EXECUTOR only after tasks queued before it finish, so a passing await means
        // the save is done (30 s cap). The second idle(0) delivers whatever the task posted back.
        idle(0);
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        idle(0);
        File[] files = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Hi Selfie").listFiles();
        // Deleting the file after reading it makes "exactly one file" hold for the next capture in
        // the same test.
        assertEquals(1, files.length);
        // Eight digits, an underscore and six digits, for example HiSelfie_12345678_123456.jpg.
        assertTrue(files[0].getName(), files[0].getName().matches("HiSelfie_\\d{8}_\\d{6}\\.jpg"));
        Bitmap photo = BitmapFactory.decodeFile(files[0].getPath());
        assertTrue(files[0].delete());
        return photo;
    }

    private Bitmap capture() throws Exception {
        click(R.id.capture);
        return saved();
    }

    /** The colours at the quadrants' centres, e.g. "RGBY"; '?' for anything else. */
    private static String quadrants(Bitmap photo) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Sample points are the quadrant centres; for 400x300 they are (100,75), (300,75),
            // (100,225) and (300,225).
            int c = photo.getPixel(photo.getWidth() * (1 + i % 2 * 2) / 4, photo.getHeight() * (1 + i / 2 * 2) / 4);
            // Each channel maps to 1 above 160, 0 below 90 and 9 in between, which leaves room for
            // JPEG noise.
            int r = Color.red(c) > 160 ? 1 : Color.red(c) < 90 ? 0 : 9;
            int g = Color.green(c) > 160 ? 1 : Color.green(c) < 90 ? 0 : 9;
            int b = Color.blue(c) > 160 ? 1 : Color.blue(c) < 90 ? 0 : 9;
            // Yellow "110" is at index 3, giving charAt(4) = 'Y'. Any code not in the list gives
            // indexOf -1, so charAt(0) = '?'.
            s.append("?RGBY".charAt(1 + Arrays.asList("100", "010", "001", "110").indexOf("" + r + g + b)));
        }
        return s.toString();
    }

    private static boolean far(int c, int d) {
        // Colours are far apart when the channel differences sum above 120. Red against yellow
        // sums to 0 + 255 + 0 = 255, so they are far; small JPEG shifts stay under the limit.
        return Math.abs(Color.red(c) - Color.red(d)) + Math.abs(Color.green(c) - Color.green(d))
                + Math.abs(Color.blue(c) - Color.blue(d)) > 120;
    }

    /** Pixels in the rectangle that are not near the given colour. */
    private static int unlike(Bitmap photo, int colour, int left, int top, int right, int bottom) {
        int count = 0;
        // left and top are inclusive, right and bottom exclusive.
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                count += far(photo.getPixel(x, y), colour) ? 1 : 0;
            }
        }
        return count;
    }

    /** Pixels that differ between two photos of the same size. */
    private static int differ(Bitmap a, Bitmap b) {
        int count = 0;
        // The loops use a's size, so b must be at least as large.
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                count += far(a.getPixel(x, y), b.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x,y pairs, one pointer per pair, with ids 0, 1, … in order.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; pointer count, precision 1 and the zero meta and
        // flag values are filled in.
        return MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers on the preview, moved apart or together along y = 200 through the distances given. */
    private void pinch(int... distances) {
        // A pointer-down for index 1 marks the second finger. Spacing d puts the fingers at 160 ±
        // d/2, so 100 gives x = 110 and 210.
        preview().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                160 - distances[0] / 2f, 200, 160 + distances[0] / 2f, 200));
        for (int i = 1; i < distances.length; i++) {
            // Each later spacing arrives as one ACTION_MOVE carrying both fingers.
            preview().dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160 - distances[i] / 2f, 200, 160 + distances[i] / 2f, 200));
        }
    }

    /** Taps the strip entry at the given position, as a finger does. */
    private void pickOverlay(int position) {
        idle(0);
        RecyclerView strip = camera.findViewById(R.id.effectsOverlay_view);
        // scrollToPosition and idle(0) lay the entry out, so findViewHolderForAdapterPosition
        // finds its holder.
        strip.scrollToPosition(position);
        idle(0);
        View item = strip.findViewHolderForAdapterPosition(position).itemView;
        float x = (item.getLeft() + item.getRight()) / 2f;
        float y = (item.getTop() + item.getBottom()) / 2f;
        // Down and up at the item's centre go to the strip itself, so the RecyclerView's own touch
        // path picks the item.
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        idle(0);
    }

    private void swipe(float fromX, float toX) {
        View preview = preview();
        long start = SystemClock.uptimeMillis();
        // Down, a move halfway at +50 ms, and up at +100 ms. 40 → 280 is a 240 px move to the
        // right, about 2400 px/s.
        preview.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, toX, 200, 0));
        idle(0);
    }

    @Test
    public void captureSavesHalfSizePhotoWithLogoAndChosenWatermark() throws Exception {
        // The watermark choice is made before the screen opens.
        SettingsActivity.seletedWaterMarkItems.add("Date");
        open(R.id.indexCamera);
        tilt(2);
        Bitmap photo = capture();
        // The 800x600 picture is saved at half size, 400x300.
        assertEquals(400, photo.getWidth());
        assertEquals(300, photo.getHeight());
        // Tilt 2 on the front camera leaves the quadrants unturned.
        assertEquals("RGBY", quadrants(photo));
        // logo bottom-right over the yellow quadrant, watermark text bottom-left over the blue one
        assertTrue(unlike(photo, Color.YELLOW, 300, 226, 380, 250) > 200);
        // The bottom rows 280–300 at x 0–80 hold the watermark text; the box at x 120–180, y
        // 240–270 must be plain blue, so the text does not spread there.
        assertTrue(unlike(photo, Color.BLUE, 0, 280, 80, 300) > 50);
        assertEquals(0, unlike(photo, Color.BLUE, 120, 240, 180, 270));
    }

    @Test
    public void overlayFromFramesOrFiltersStripIsOnThePhotoAndPositionZeroRemovesIt() throws Exception {
        open(R.id.index_frames);
        // The frames button opens the camera with the effects strip showing.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.effectsHolder).getVisibility());
        pickOverlay(1);
        Bitmap framed = capture();
        // The effector button switches the strip, so position 3 is picked from another set.
        click(R.id.effector);
        pickOverlay(3);
        Bitmap filtered = capture();
        pickOverlay(0);
        // Position 0 clears the overlay drawable, and the next photo matches the unchanged
        // picture.
        assertNull(CameraActivity.imageOverlayer.getDrawable());
        Bitmap plain = capture();
        assertEquals("RGBY", quadrants(plain));
        // 1000 of the 120000 pixels is the least that counts as a visible overlay.
        assertTrue(differ(plain, framed) > 1000);
        assertTrue(differ(plain, filtered) > 1000);
        assertTrue(differ(framed, filtered) > 1000);
    }

    @Test
    public void swipingThePreviewPutsAnOverlayOnThePhoto() throws Exception {
        open(R.id.indexCamera);
        Bitmap plain = capture();
        // A right swipe sets an overlay, and the photo taken after it differs from the plain one.
        swipe(40, 280);
        Object right = CameraActivity.imageOverlayer.getDrawable();
        assertNotNull(right);
        assertTrue(differ(plain, capture()) > 1000);
        swipe(280, 40);
        // The left swipe replaces the drawable with another one.
        assertNotEquals(right, CameraActivity.imageOverlayer.getDrawable());
    }

    @Test
    public void flashCyclesManualOffAutoOnTheBackCamera() {
        open(R.id.indexCamera);
        // The flash cycle is checked on the back camera, reached with one switch from the front.
        click(R.id.cameraSwitch);
        String[] modes = {Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_ON};
        // Three clicks run ON, OFF, AUTO, and the fourth returns to ON; each icon is identified by
        // the resource id it was created from.
        int[] icons = {R.drawable.cameramanualflash, R.drawable.noflashimage, R.drawable.autoflashimage, R.drawable.cameramanualflash};
        ImageView flasher = camera.findViewById(R.id.flasher);
        for (int i = 0; i < modes.length; i++) {
            click(R.id.flasher);
            assertEquals(modes[i], parameters().getFlashMode());
            assertEquals(icons[i], shadowOf(flasher.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void hdrSetsTheHdrSceneAndTheCrossReturnsToAuto() {
        open(R.id.indexCamera);
        // HDR is tested on the back camera too.
        click(R.id.cameraSwitch);
        click(R.id.hdr);
        assertEquals(Camera.Parameters.SCENE_MODE_HDR, parameters().getSceneMode());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.hdrCross).getVisibility());
        click(R.id.hdrCross);
        assertEquals(Camera.Parameters.SCENE_MODE_AUTO, parameters().getSceneMode());
        assertEquals(View.GONE, camera.findViewById(R.id.hdrCross).getVisibility());
    }

    @Test
    public void switchReopensTheOtherCameraAndMirrorWorksOnTheFrontOnly() throws Exception {
        open(R.id.indexCamera);
        // The front camera, id 1, opens first; a switch reopens id 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        tilt(2);
        click(R.id.mirrorPic);
        // Mirroring swaps left and right, so RG/BY becomes GR/YB.
        assertEquals("GRYB", quadrants(capture()));
        click(R.id.cameraSwitch);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(R.id.mirrorPic);
        // On the back camera mirror only shows the toast, and the photo stays RGBY.
        assertEquals("Mirrored Not Available on Back Camera!", ShadowToast.getTextOfLatestToast());
        assertEquals("RGBY", quadrants(capture()));
        click(R.id.cameraSwitch);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Back on the front camera the photo is unmirrored again.
        assertEquals("RGBY", quadrants(capture()));
    }

    @Test
    public void selfTimerCountsDownThenShootsAndVolumeDownShoots() throws Exception {
        // "03 Seconds" is stored as a preference before the screen opens.
        new TheHiSelfiePreferences(app).createSelfieTimerPreference("03 Seconds");
        open(R.id.indexCamera);
        click(R.id.counter);
        // The clock moves 10 ms and idle(0) runs what is due, so the first tick shows "3" and the
        // shutter is disabled.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        idle(0);
        TextView count = camera.findViewById(R.id.ncounter);
        assertEquals("3", count.getText().toString());
        assertFalse(camera.findViewById(R.id.capture).isEnabled());
        // 4000 ms outlasts the 3 s countdown; the label clears and a photo is saved.
        idle(4000);
        assertEquals("", count.getText().toString());
        assertNotNull(saved());
        idle(3000);
        // After another 3000 ms, volume down alone takes a photo.
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertNotNull(saved());
    }

    @Test
    public void galleryButtonOpensThePhonesPhotos() {
        open(R.id.indexCamera);
        click(R.id.gallery);
        assertEquals("content://media/external/images/media", shadowOf(camera).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingRestoresTheScreenBrightnessAndStopsTheOrientationListener() {
        // The stored brightness is 51 of 255. The camera screen forces the window to full (1f),
        // and stopping restores 51/255 = 0.2.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        open(R.id.indexCamera);
        assertEquals(1f, camera.getWindow().getAttributes().screenBrightness, 0.001f);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Exactly one accelerometer listener while open, none after destroy.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        controller.pause().stop();
        assertEquals(0.2f, camera.getWindow().getAttributes().screenBrightness, 0.001f);
        controller.destroy();
        // controller is nulled so tearDown does not destroy it twice.
        controller = null;
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void pinchZoomsInAndOutAndATapFocusesThere() {
        open(R.id.indexCamera);
        assertEquals(0, parameters().getZoom());
        pinch(100, 200, 300);
        // Spacing grows twice (100 → 200 → 300), raising the zoom from 0 to 2.
        assertEquals(2, parameters().getZoom());
        // a new pinch compares with its own first spacing, not the last pinch's
        pinch(50, 70);
        // 50 → 70 is narrower than the last pinch, yet it grows from its own start, so zoom rises
        // to 3.
        assertEquals(3, parameters().getZoom());
        pinch(300, 200, 100);
        // Two shrinking steps bring zoom from 3 down to 1.
        assertEquals(1, parameters().getZoom());

        // A tap at the preview's centre sets a focus area centred on 0 in the camera's
        // coordinates, ±150 on each side, and requests autofocus.
        preview().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, preview().getWidth() / 2f, preview().getHeight() / 2f));
        preview().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, preview().getWidth() / 2f, preview().getHeight() / 2f));
        assertEquals(new Rect(-150, -150, 150, 150), parameters().getFocusAreas().get(0).rect);
        ShadowCamera shadow = Shadow.extract(CameraActivity.mCamera);
        assertTrue(shadow.hasRequestedAutoFocus());
    }

    @Test
    public void reportedFacesAreBoxedOnThePreview() {
        open(R.id.indexCamera);
        Camera.Face face = new Camera.Face();
        // One face in driver coordinates with score 90, delivered through the host camera's
        // reportFaces.
        face.rect = new Rect(-500, -500, 0, 0);
        face.score = 90;
        HostCamera device = Shadow.extract(CameraActivity.mCamera);
        device.reportFaces(face);
        Bitmap screen = Bitmap.createBitmap(CameraActivity.drawingView.getWidth(), CameraActivity.drawingView.getHeight(),
                Bitmap.Config.ARGB_8888);
        CameraActivity.drawingView.draw(new Canvas(screen));
        // With the face reported, the pixel at quarter width and three-eighths height is drawn
        // green.
        assertEquals(Color.GREEN, screen.getPixel(screen.getWidth() / 4, screen.getHeight() * 3 / 8));
        // An empty report clears the box, so the same pixel stays transparent (0) after a redraw.
        device.reportFaces();
        screen.eraseColor(0);
        CameraActivity.drawingView.draw(new Canvas(screen));
        assertEquals(0, screen.getPixel(screen.getWidth() / 4, screen.getHeight() * 3 / 8));
    }

    @Test
    public void photoIsTurnedForEachOrientationAndCamera() throws Exception {
        open(R.id.indexCamera);
        // front camera (opened first), then the back camera: clockwise 270, 0, 180, 90 and 90, 0, 180, 270
        String[] expected = {"GYRB", "RGBY", "YBGR", "BRYG", "BRYG", "RGBY", "YBGR", "GYRB"};
        for (int i = 0; i < 8; i++) {
            // The first four shots use the front camera; the switch before i = 4 gives the last
            // four to the back camera.
            if (i == 4) {
                click(R.id.cameraSwitch);
            }
            // i % 4 + 1 runs orientations 1–4 on each camera.
            tilt(i % 4 + 1);
            assertEquals("orientation " + (i % 4 + 1), expected[i], quadrants(capture()));
        }
        // an in-between tilt keeps the last orientation
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                        .setValues(new float[] {6.9f, 6.9f, 0}).build());
        // GYRB is the back camera's orientation-4 result, the tilt sent last.
        assertEquals("GYRB", quadrants(capture()));
    }

    @Test
    public void timerNeedsAChoiceAndFifteenSecondsWins() {
        open(R.id.indexCamera);
        // With no timer chosen, the counter only shows the toast and leaves isTimerOn false.
        click(R.id.counter);
        assertEquals("Please Select a Timer from Settings!", ShadowToast.getTextOfLatestToast());
        assertFalse(CameraActivity.isTimerOn);
        // Both flags are set; the countdown starts at 15 and is03Seconds is cleared, so fifteen
        // seconds wins.
        IndexActivity.is03Seconds = true;
        IndexActivity.is15Seconds = true;
        click(R.id.counter);
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        idle(0);
        assertEquals("15", ((TextView) camera.findViewById(R.id.ncounter)).getText().toString());
        assertFalse(IndexActivity.is03Seconds);
    }
}
