/*
 * Robolectric tests drive the home activity the way a user would, checking which screen or intent
 * each button starts, the camera buttons' extra, the click debounce, the no-camera exit, the
 * analytics log lines and the two dialogs that back opens. setUp resets the static inProc flag and
 * builds a resumed IndexActivity, and tearDown takes it down through its whole lifecycle. Each
 * test clicks through the click helper, which moves the main looper's clock past the debounce
 * before clicking and then takes the next started intent.
 */
package com.seldarix.hiselfie.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.about.us.AboutUs;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.host.Device;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.multipleImageSelection.CustomGallery_Activity;
import com.seldarix.hiselfie.remove.ads.RemoveAdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen: each button's screen or intent, analytics events, and back. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * The Robolectric application, used for its package manager and package name.
     */
    private Application app;
    private ActivityController<IndexActivity> controller;
    private IndexActivity index;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called before the activity is built; the watermark tests call it again after setting
        // system properties.
        Device.prepare(app);
        // inProc is static and survives between tests in one JVM, so it is reset to make each test
        // start as a fresh launch.
        IndexActivity.inProc = false;
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        index = controller.get();
    }

    @After
    public void tearDown() {
        // Ends this activity's lifecycle so the next test's activity is the only live one.
        controller.pause().stop().destroy();
    }

    /** Clicks a home button once the shared 2 s debounce has passed, returns what it started. */
    private Intent click(int id) {
        // 2100 ms leaves 100 ms of margin over the 2 s window, so back-to-back calls to click
        // never hit the debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        index.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent and returns null when nothing was started,
        // which two tests rely on.
        return shadowOf(index).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Only explicit intents have a component; the share, market and gallery intents are
        // checked by action or data instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachButtonStartsItsScreenOrIntent() {
        assertEquals(SettingsActivity.class.getName(), screen(click(R.id.indexSettings)));
        assertEquals(AboutUs.class.getName(), screen(click(R.id.indexAboutUs)));
        assertEquals(BestCameraActivity.class.getName(), screen(click(R.id.indexBestShot)));
        assertEquals(CustomGallery_Activity.class.getName(), screen(click(R.id.collage)));
        assertEquals(RemoveAdsActivity.class.getName(), screen(click(R.id.ivRemoveAds)));
        // The array index is the expected extra: camera 0, Filters 1, frames 2, so a click on
        // R.id.Filters must carry shashkay = 1; the default of -1 makes a missing extra fail.
        int[] cameraButtons = {R.id.indexCamera, R.id.Filters, R.id.index_frames};
        for (int shashkay = 0; shashkay < 3; shashkay++) {
            Intent camera = click(cameraButtons[shashkay]);
            assertEquals(CameraActivity.class.getName(), screen(camera));
            assertEquals(shashkay, camera.getIntExtra("shashkay", -1));
        }

        // Sharing goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = click(R.id.indexShareApp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        Intent more = click(R.id.indexMoreApps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens a store search by publisher.
        assertTrue(more.getDataString().startsWith("market://search?q=pub:"));
        assertEquals("content://media/external/images/media", click(R.id.indexGallery).getDataString());
    }

    @Test
    public void clicksWithinTheDebounceStartNothing() {
        click(R.id.indexSettings);
        // No looper time passes after the first click, so this one falls inside the debounce and
        // must start nothing.
        index.findViewById(R.id.indexAboutUs).performClick();
        assertEquals(null, shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void cameraButtonWithoutCameraSaysSoAndCloses() {
        // Both camera features are turned off, so the camera button may not start a screen.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        assertEquals(null, click(R.id.indexCamera));
        assertEquals("Sorry your device has no Camera\nGood Bye", ShadowToast.getTextOfLatestToast());
        assertTrue(index.isFinishing());
    }

    @Test
    public void screenAndButtonAnalyticsReachFirebase() {
        click(R.id.indexSettings);
        click(R.id.indexShareApp);
        // getLogsForTag gives every entry logged under the tag; toString joins them so each
        // contains check searches all of them.
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        // The screen view is expected twice, once with each capitalisation.
        assertTrue(logged, logged.contains("view_item item_name=Index Screen"));
        assertTrue(logged, logged.contains("view_item item_name=index screen"));
        assertTrue(logged, logged.contains("button setting Click value=button setting"));
        assertTrue(logged, logged.contains("Menu value=Share App"));
    }

    @Test
    public void backOffersReviewThenExit() {
        // A key-down back event opens the first dialog, which asks for feedback.
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to give your feedback?", shadowOf(review).getTitle().toString());
        review.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(index).getNextStartedActivity().getDataString());

        // Once the review has been offered, the next back asks to exit instead.
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Exit from App?", shadowOf(exit).getTitle().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(index.isFinishing());
    }
}
