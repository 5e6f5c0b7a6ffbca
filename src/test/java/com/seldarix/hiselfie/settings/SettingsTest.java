/*
 * Robolectric tests of the settings screen, opened from the home activity as on a phone, checking
 * that each change persists across reopening and across a simulated restart, that reset restores
 * the defaults, and how the watermark picker behaves. restart resets the IndexActivity static
 * flags to their initial values and builds a new home, so after a restart only stored preferences
 * can bring a choice back. open clicks a home button, builds the activity named by the started
 * intent with that intent, and pauses home behind it; closeScreen destroys that screen and resumes
 * home. The other helpers read spinners, checkboxes, the mute icon and the picker's ticks from the
 * current settings activity.
 */
package com.seldarix.hiselfie.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Settings: each change kept across reopening and a restart, reset, and the watermark picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The home activity; restart replaces it.
     */
    private ActivityController<IndexActivity> home;
    /**
     * The screen opened over home, of whatever class the intent named; null when none is open.
     */
    private ActivityController<?> screen;
    /**
     * The most recent settings activity, which every reading helper looks in.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() {
        Device.prepare(RuntimeEnvironment.getApplication());
        // Watermark choices are static, so both the list and the tick array are cleared or they
        // would leak between tests.
        SettingsActivity.seletedWaterMarkItems.clear();
        Arrays.fill(SettingsActivity.seletectWatermarks, false);
        restart();
    }

    @After
    public void tearDown() {
        // Closing the screen first resumes home, so home is then destroyed from the resumed state.
        closeScreen();
        home.pause().stop().destroy();
    }

    /** A new process: the flags at their initial values (only the preferences load them), home again. */
    private void restart() {
        // home is null on the first call, from setUp.
        if (home != null) {
            home.pause().stop().destroy();
        }
        IndexActivity.inProc = false;
        IndexActivity.isExpoLow = IndexActivity.isExpoHigh = IndexActivity.isCaptureMute = false;
        IndexActivity.isFaceDetector = IndexActivity.isDefaultResolution = false;
        IndexActivity.isDefaultTimer = IndexActivity.isDefaultScene = false;
        IndexActivity.isHighResolution = IndexActivity.isMediumResolution = IndexActivity.isLowResolution = false;
        IndexActivity.is15Seconds = IndexActivity.is05Seconds = IndexActivity.is03Seconds = false;
        IndexActivity.is00Seconds = false;
        // Every flag starts false except isRedEye, which starts true.
        IndexActivity.isRedEye = true;
        home = Robolectric.buildActivity(IndexActivity.class).setup();
    }

    /** Clicks a button once every debounce has passed, then lets the screen react. */
    private static void click(android.app.Activity on, int id) {
        // 3.1 s is longer than the 2.1 s the home tests need, so the wait also covers screens
        // other than home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        on.findViewById(id).performClick();
        // Runs whatever the click posted, such as showing a dialog or finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that a home button opens; home pauses behind it as on a phone. */
    private Object open(int button) {
        click(home.get(), button);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Home pauses before the new screen is created, the order Android uses.
        home.pause();
        try {
            // Passing the started intent lets the new screen read its extras; asSubclass fails the
            // test if the named class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), intent).setup();
        } catch (ClassNotFoundException exp) {
            // A missing class becomes a test failure, not a checked exception.
            throw new AssertionError(exp);
        }
        // Lets the new screen's posted start-up work finish before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private SettingsActivity openSettings() {
        settings = (SettingsActivity) open(R.id.indexSettings);
        return settings;
    }

    private void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
            // Home resumes only when a screen was open, so the next open starts from a resumed
            // home.
            home.resume();
        }
    }

    private void choose(int spinner, int position) {
        ((Spinner) settings.findViewById(spinner)).setSelection(position);
        // Idling lets any posted selection callback run, so the screen sees the new position
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int chosen(int spinner) {
        return ((Spinner) settings.findViewById(spinner)).getSelectedItemPosition();
    }

    private boolean checked(int box) {
        return ((CheckBox) settings.findViewById(box)).isChecked();
    }

    private boolean muted() {
        ImageView muter = (ImageView) settings.findViewById(R.id.muterImage);
        // The mute state is read from the resource the icon was created from: muteronimage means
        // muted.
        return shadowOf(muter.getDrawable()).getCreatedFromResId() == R.drawable.muteronimage;
    }

    /** Asserts the settings screen shows quality, timer, exposure, mute, red-eye and face detection. */
    private void assertShown(int quality, int timer, int exposure, boolean mute, boolean redEye, boolean face) {
        assertEquals(quality, chosen(R.id.spinnerPhotoQuality));
        assertEquals(timer, chosen(R.id.spinnerSelfieTimer));
        assertEquals(exposure, chosen(R.id.spinnerExposure));
        assertEquals(mute, muted());
        assertEquals(redEye, checked(R.id.redEyeDetector));
        assertEquals(face, checked(R.id.faceDetectorCheck));
    }

    private AlertDialog picker() {
        click(settings, R.id.watermarkInfo);
        // The latest dialog is the picker that this click showed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void tick(AlertDialog picker, int item) {
        // Position and id are both the item index; the view can be null, and the click toggles
        // that row of the multi-choice list.
        picker.getListView().performItemClick(null, item, item);
    }

    private static void press(AlertDialog picker, int button) {
        picker.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean[] ticks(AlertDialog picker) {
        // The picker has four items.
        boolean[] ticks = new boolean[4];
        for (int i = 0; i < 4; i++) {
            // Reads the list view's checked state, which mirrors what the user sees ticked.
            ticks[i] = picker.getListView().isItemChecked(i);
        }
        return ticks;
    }

    /** Low resolution, 05 s timer, high exposure, mute, red-eye, no face detection. */
    private void changeAll() {
        // Each spinner moves off its default: quality 0 to 2, timer 0 to 2 and exposure 1 to 0.
        choose(R.id.spinnerPhotoQuality, 2);
        choose(R.id.spinnerSelfieTimer, 2);
        choose(R.id.spinnerExposure, 0);
        // Each click toggles: mute and red-eye go from off to on, and face detection from on to
        // off.
        click(settings, R.id.muterImage);
        click(settings, R.id.redEyeDetector);
        click(settings, R.id.faceDetectorCheck);
    }

    @Test
    public void changedSettingsShowAgainOnReopenAndAfterRestart() {
        openSettings();
        // The defaults are quality 0, timer 0, exposure 1, unmuted, red-eye off and face detection
        // on.
        assertShown(0, 0, 1, false, false, true);
        changeAll();
        closeScreen();

        openSettings();
        assertShown(2, 2, 0, true, true, false);
        closeScreen();

        // restart clears the static flags, so matching values here can only come from stored
        // preferences.
        restart();
        openSettings();
        assertShown(2, 2, 0, true, true, false);
    }

    @Test
    public void resetRestoresTheDefaults() {
        openSettings();
        changeAll();
        AlertDialog picker = picker();
        // Ticking Time gives the reset a watermark choice to clear as well.
        tick(picker, 0);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        click(settings, R.id.settingsReseter);
        // Reset asks for confirmation; the positive button confirms it and the screen finishes.
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        closeScreen();

        openSettings();
        assertShown(0, 0, 1, false, false, true);
        // new boolean[4] is all false, meaning no item is ticked after the reset.
        assertTrue(Arrays.equals(new boolean[4], ticks(picker())));
        closeScreen();

        restart();
        openSettings();
        assertShown(0, 0, 1, false, false, true);
    }

    @Test
    public void weatherWithoutLocationWarnsAndReopensThePicker() {
        openSettings();
        AlertDialog first = picker();
        // Ticking Weather, item 3, while location is not enabled gives a toast and a fresh picker.
        tick(first, 3);
        press(first, DialogInterface.BUTTON_POSITIVE);

        assertEquals("You must enable Location for Weather!", ShadowToast.getTextOfLatestToast());
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker shown again is a new dialog, not the first one reshown, and it comes back
        // with no ticks.
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertTrue(Arrays.equals(new boolean[4], ticks(again)));
    }

    @Test
    public void chosenWatermarkShowsOnReopenAndCancelClearsIt() {
        openSettings();
        AlertDialog picker = picker();
        tick(picker, 0);
        tick(picker, 2);
        tick(picker, 3);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertFalse(picker.isShowing());
        closeScreen();

        openSettings();
        picker = picker();
        // Items 0, 2 and 3 come back ticked, in the order Time, Date, Location, Weather.
        assertTrue(Arrays.equals(new boolean[]{true, false, true, true}, ticks(picker)));
        // Cancelling the reopened picker clears the saved choice, as the next open shows no ticks.
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        closeScreen();

        openSettings();
        assertTrue(Arrays.equals(new boolean[4], ticks(picker())));
    }

    /** From Best Shot after the camera screen was used, its released camera must not lose the restore. */
    @Test
    public void settingsFromBestShotAfterTheCameraKeepTheSavedChoices() {
        openSettings();
        changeAll();
        closeScreen();
        // The camera screen is opened and closed first, so Best Shot's settings button is used
        // after it.
        assertTrue(open(R.id.indexCamera) instanceof CameraActivity);
        closeScreen();

        BestCameraActivity best = (BestCameraActivity) open(R.id.indexBestShot);
        // Settings is reached through Best Shot's own button and built from that intent, not from
        // home.
        click(best, R.id.settingsDroper);
        Intent intent = shadowOf(best).getNextStartedActivity();
        ActivityController<SettingsActivity> fromBest = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        settings = fromBest.get();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertShown(2, 2, 0, true, true, false);
        } finally {
            fromBest.pause().stop().destroy();
        }
    }
}
