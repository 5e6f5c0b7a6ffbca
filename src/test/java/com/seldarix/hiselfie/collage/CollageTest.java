/*
 * Robolectric tests of the collage flow from the home screen. setUp empties the public Pictures
 * folder and starts home; openPicker writes single-colour JPEGs with rising modification times and
 * builds the picker from the intent home started for a result. Tests tick grid check boxes and
 * read the button's text, the alert dialog and the result intent. The collage test hands that
 * result back to home with receiveResult, then builds the screen home starts and checks both the
 * shown image and the saved file. The picker lists newest first, so of count pictures, grid cell i
 * shows pic(count − 1 − i).
 */
package com.seldarix.hiselfie.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.host.Device;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.multipleImageSelection.CustomGallery_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home's collage button: the picker lists Pictures, counts checks, caps at four; the collage shows and saves them. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * Five colours, so openPicker supports at most five pictures.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private File pictures;
    private IndexActivity index;
    private Intent pickerIntent;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
        // A static field on the home screen, reset because it outlives each test.
        IndexActivity.data = null;
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // deleteAll clears the contents but keeps Pictures itself; mkdirs makes sure it exists.
        deleteAll(pictures);
        pictures.mkdirs();
        index = start(Robolectric.buildActivity(IndexActivity.class));
    }

    @After
    public void tearDown() {
        // Destroyed in creation order.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    private static void deleteAll(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Recurses first so a directory is empty before it is deleted; for a plain file
                // listFiles returns null and nothing more happens.
                deleteAll(file);
                file.delete();
            }
        }
    }

    /** Writes count one-colour JPEGs into Pictures (the first the oldest) and opens the picker from home. */
    private CustomGallery_Activity openPicker(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            picture.eraseColor(COLOURS[i]);
            File file = new File(pictures, "pic" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // Timestamps one minute apart, rising with i, so the last picture written is the
            // newest.
            file.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        index.findViewById(R.id.collage).performClick();
        // Kept so the test can hand the picker's result back to home against the same request.
        ShadowActivity.IntentForResult started = shadowOf(index).getNextStartedActivityForResult();
        pickerIntent = started.intent;
        assertEquals(CustomGallery_Activity.class.getName(), pickerIntent.getComponent().getClassName());
        return start(Robolectric.buildActivity(CustomGallery_Activity.class, pickerIntent));
    }

    /** Ticks the check box of grid cell i. */
    private static void check(CustomGallery_Activity picker, int i) {
        GridView grid = picker.findViewById(R.id.galleryImagesGridView);
        // getChildAt counts visible children, so cell i must be on screen and the grid unscrolled.
        grid.getChildAt(i).findViewById(R.id.galleryCheckBox).performClick();
        // Runs what the check box's click posted before the caller reads the button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(CustomGallery_Activity picker) {
        return picker.findViewById(R.id.selectImagesBtn);
    }

    private static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) < 40
                && Math.abs(Color.green(colour) - Color.green(expected)) < 40
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 40;
    }

    @Test
    public void pickerListsThePicturesNewestFirstAndCountsChecks() throws Exception {
        CustomGallery_Activity picker = openPicker(3);
        GridView grid = picker.findViewById(R.id.galleryImagesGridView);
        assertEquals(3, grid.getAdapter().getCount());
        // The newest file, pic2, comes first.
        assertEquals(new File(pictures, "pic2.jpg").getAbsolutePath(), grid.getAdapter().getItem(0));

        check(picker, 0);
        check(picker, 2);
        // The button reads "N - Images Selected" while fewer than four are ticked.
        assertEquals("2 - Images Selected", button(picker).getText().toString());
        assertEquals(View.VISIBLE, button(picker).getVisibility());
    }

    @Test
    public void fifthCheckAlertsAndKeepsFour() throws Exception {
        CustomGallery_Activity picker = openPicker(5);
        for (int i = 0; i < 4; i++) {
            check(picker, i);
        }
        // At four ticks the text becomes "Done".
        assertEquals("Done", button(picker).getText().toString());

        check(picker, 4);
        GridView grid = picker.findViewById(R.id.galleryImagesGridView);
        CheckBox fifth = grid.getChildAt(4).findViewById(R.id.galleryCheckBox);
        // The fifth tick is undone and an alert is shown instead.
        assertFalse(fifth.isChecked());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertEquals("Done", button(picker).getText().toString());

        button(picker).performClick();
        String paths = shadowOf(picker).getResultIntent().getStringExtra(IndexActivity.CustomGalleryIntentKey);
        // The chosen paths come back joined by ", ".
        assertEquals(4, paths.split(", ").length);
        // Cells 0 to 3 hold pic4 down to pic1, so the oldest, pic0, is left out.
        assertFalse(paths.contains("pic0.jpg"));
    }

    @Test
    public void doneShowsTheCollageAndSaveWritesOneJpegOfThem() throws Exception {
        CustomGallery_Activity picker = openPicker(3);
        check(picker, 2); // pic0, red
        check(picker, 0); // pic2, blue
        button(picker).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to home as onActivityResult would, which makes home start
        // the collage screen.
        shadowOf(index).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent collageIntent = shadowOf(index).getNextStartedActivity();
        // The collage screen is TestActivity.
        assertEquals(TestActivity.class.getName(), collageIntent.getComponent().getClassName());
        TestActivity collage = start(Robolectric.buildActivity(TestActivity.class, collageIntent));
        ImageView view = collage.findViewById(R.id.collageImage);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Picked in the order red, then blue: red fills the left side and blue the right.
        assertTrue(near(shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2), Color.RED));
        assertTrue(near(shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2), Color.BLUE));

        collage.findViewById(R.id.saveCollage).performClick();
        // The collage is saved into the Pictures subfolder; a missing folder would make listFiles
        // return null and fail here.
        File[] saved = new File(pictures, "Hi Selfie").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        // The file keeps the shown bitmap's width and its left and right colours.
        assertEquals(shown.getWidth(), file.getWidth());
        assertTrue(near(file.getPixel(file.getWidth() / 4, file.getHeight() / 2), Color.RED));
        assertTrue(near(file.getPixel(file.getWidth() * 3 / 4, file.getHeight() / 2), Color.BLUE));
    }
}
