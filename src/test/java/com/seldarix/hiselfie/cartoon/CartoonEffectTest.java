/*
 * Robolectric tests that follow the cartoon button from home into the toon camera, take a shot
 * there, and open CartoonEffectActivity with the intent the camera started. The tests then tap
 * thumbnails in the effect strip and check pixels of the shown bitmap, or press save and decode
 * the one JPEG written to the Pictures subfolder. Every activity is built through start, which
 * records its controller so tearDown can destroy them newest first. Static camera fields are
 * cleared in setUp because they persist across tests in one JVM.
 */
package com.seldarix.hiselfie.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.seldarix.hiselfie.CameraPicture;
import com.seldarix.hiselfie.CartoonEffect.CartoonEffectActivity;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Home's cartoon button: the toon camera's shot gets each of the five effects, and save writes it with the logo. */
@RunWith(RobolectricTestRunner.class)
public class CartoonEffectTest {

    /**
     * Controllers in creation order; tearDown walks this list backwards.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private File saveDir;
    /**
     * Set at the end of setUp, so each test begins on the effects screen.
     */
    private CartoonEffectActivity effects;

    @Before
    public void setUp() throws Exception {
        Device.prepare(RuntimeEnvironment.getApplication());
        IndexActivity.inProc = false;
        CameraActivity.mCamera = null;
        // capturedImage is the static bitmap that openEffects checks after capture; clearing it
        // keeps an earlier test's shot from passing that check.
        CameraActivity.capturedImage = null;
        // the shot: red, green / blue, yellow quadrants
        CameraPicture.use(400, 300, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hi Selfie");
        // listFiles returns null if the folder does not exist; the loop condition covers that
        // case.
        File[] old = saveDir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        effects = openEffects();
    }

    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A null intent builds the activity without extras.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controllers.add(controller);
        // setup drives the activity through create, start and resume and makes it visible.
        return controller.setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home -> cartoon button -> toon camera -> capture -> the effects screen it starts. */
    private CartoonEffectActivity openEffects() {
        IndexActivity home = start(IndexActivity.class, null);
        idle(3000);
        home.findViewById(R.id.cartoonEffect).performClick();
        Intent cameraIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        // The camera is started with the extra "shashkay" set to 3.
        assertEquals(3, cameraIntent.getIntExtra("shashkay", -1));
        CameraActivity camera = start(CameraActivity.class, cameraIntent);
        idle(3000);
        camera.findViewById(R.id.capture).performClick();
        // 100 ms of looper time lets the picture callback run and start the effects screen.
        idle(100);
        Intent effectsIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(CartoonEffectActivity.class.getName(), effectsIntent.getComponent().getClassName());
        // The captured shot keeps the camera picture's full 400-pixel width.
        assertEquals(400, CameraActivity.capturedImage.getWidth());
        return start(CartoonEffectActivity.class, effectsIntent);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
    }

    /** Taps thumbnail i of the strip and waits for ImageFilter to show its result. */
    private Bitmap tapEffect(int i) throws Exception {
        idle(1100);
        RecyclerView strip = effects.findViewById(R.id.filter_effect);
        // Scrolls first because findViewHolderForAdapterPosition returns null for an item that is
        // not laid out.
        strip.scrollToPosition(i);
        idle(10);
        View thumb = strip.findViewHolderForAdapterPosition(i).itemView;
        float x = thumb.getLeft() + thumb.getWidth() / 2f;
        float y = thumb.getTop() + thumb.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
        CountDownLatch done = new CountDownLatch(1);
        // The filter runs on AsyncTask's serial executor, so this countdown runs only after it
        // finishes.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Runs the result's delivery back on the main thread before the image is read.
        idle(10);
        return shown();
    }

    private static boolean near(int colour, int expected) {
        // Each channel must be within 39; for example (230, 20, 20) is near red with differences
        // of 25, 20 and 20.
        return Math.abs(Color.red(colour) - Color.red(expected)) < 40
                && Math.abs(Color.green(colour) - Color.green(expected)) < 40
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 40;
    }

    /** The darkest red+green+blue along row y between x0 and x1. */
    private static int darkest(Bitmap bitmap, int y, int x0, int x1) {
        // Starts at 765, the sum for white (3 × 255), so any darker pixel lowers it.
        int min = 765;
        for (int x = x0; x < x1; x++) {
            int c = bitmap.getPixel(x, y);
            min = Math.min(min, Color.red(c) + Color.green(c) + Color.blue(c));
        }
        return min;
    }

    @Test
    public void eachThumbnailShowsItsEffectOnTheShot() throws Exception {
        Bitmap original = shown();
        int w = original.getWidth();
        int h = original.getHeight();
        // The landscape shot is scaled to the screen with its long side along the screen's long side.
        assertEquals(Math.max(effects.getResources().getDisplayMetrics().widthPixels,
                effects.getResources().getDisplayMetrics().heightPixels), w);
        // The centre of the scaled top-left quadrant, which is red.
        int redX = w / 4;
        int redY = h / 4;
        int red = original.getPixel(redX, redY);
        assertTrue(near(red, Color.RED));

        // Thumbnail 0 leaves the image pixel for pixel as it was.
        assertTrue(tapEffect(0).sameAs(original));

        Bitmap sketch = tapEffect(1);
        assertEquals(w, sketch.getWidth());
        assertEquals(h, sketch.getHeight());
        assertTrue(near(sketch.getPixel(redX, redY), Color.WHITE));
        // Flat areas turn white; only the red / green edge stays grey.
        assertTrue(darkest(sketch, redY, w / 2 - 10, w / 2 + 10) < 3 * 220);

        Bitmap oil = tapEffect(2);
        assertEquals(w, oil.getWidth());
        assertEquals(h, oil.getHeight());
        assertTrue(near(oil.getPixel(redX, redY), Color.RED));
        // Flat colours are kept; the red / green edge gets a dark outline.
        assertTrue(darkest(oil, redY, w / 2 - 10, w / 2 + 10) < darkest(original, redY, w / 2 - 10, w / 2 + 10) / 2);

        Bitmap grey = tapEffect(3);
        // The centres of the four quadrants: each must have equal red, green and blue.
        for (int[] p : new int[][]{{redX, redY}, {3 * w / 4, redY}, {redX, 3 * h / 4}, {3 * w / 4, 3 * h / 4}}) {
            int c = grey.getPixel(p[0], p[1]);
            assertEquals(Color.red(c), Color.green(c));
            assertEquals(Color.green(c), Color.blue(c));
        }

        Bitmap negative = tapEffect(4);
        int c = negative.getPixel(redX, redY);
        // The negative subtracts each channel from 255, so red (255, 0, 0) becomes (0, 255, 255),
        // which is cyan.
        assertEquals(Color.rgb(255 - Color.red(red), 255 - Color.green(red), 255 - Color.blue(red)), c);
        assertTrue(near(c, Color.CYAN));
    }

    /** Taps save and reads the one JPEG it wrote. */
    private Bitmap save() {
        idle(1100);
        effects.findViewById(R.id.save).performClick();
        // Read right after the click with no looper run, so the file must be written during the
        // click itself.
        File[] saved = saveDir.listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    @Test
    public void saveBeforeAnyEffectWritesTheShownShot() {
        Bitmap original = shown();
        Bitmap file = save();
        assertEquals(original.getWidth(), file.getWidth());
        // With no effect applied, the top-left quadrant is still red.
        assertTrue(near(file.getPixel(file.getWidth() / 4, file.getHeight() / 4), Color.RED));
    }

    @Test
    public void saveWritesTheShownResultWithTheLogoAndOpensTheGallery() throws Exception {
        Bitmap negative = tapEffect(4);
        Bitmap file = save();
        assertEquals(negative.getWidth(), file.getWidth());
        assertEquals(negative.getHeight(), file.getHeight());
        // The bottom-right corner (yellow, so blue in the negative) holds the orange logo.
        int w = file.getWidth();
        int h = file.getHeight();
        // The logo's centre: 15 pixels from the right edge plus half of 15% of the width; for w =
        // 1280, (int) 192.0 / 2 = 96, so logoX = 1280 − 15 − 96 = 1169.
        int logoX = w - 15 - (int) (w * .15f) / 2;
        // Same idea for the height: 10 pixels up plus half of 4% of it.
        int logoY = h - 10 - (int) (h * .04f) / 2;
        Bitmap logo = BitmapFactory.decodeResource(effects.getResources(), R.drawable.logoa);
        assertTrue(near(file.getPixel(logoX, logoY), logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2)));
        // 20 pixels above the logo's centre is still the negative of the yellow quadrant.
        assertTrue(near(file.getPixel(logoX, logoY - 20), Color.BLUE));
        assertTrue(near(file.getPixel(w / 4, h / 4), Color.CYAN));

        Intent gallery = shadowOf(effects).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        // The save opens a view of the media store's external images.
        assertEquals("content://media/external/images/media", gallery.getDataString());
        assertTrue(effects.isFinishing());
    }
}
