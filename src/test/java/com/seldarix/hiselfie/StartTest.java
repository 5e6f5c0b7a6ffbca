/*
 * Checks app start-up under Robolectric. The launcher intent, limited to this package, must
 * resolve to the splash activity, which is built from the resolved class name. The main looper is
 * then advanced 2.5 s, and the splash must have started the home screen and be finishing. After
 * the splash is destroyed, the Facebook SDK must be initialized with the manifest's id and nothing
 * may be logged under the tag "xception".
 */
package com.seldarix.hiselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.seldarix.hiselfie.host.Device;
import com.seldarix.hiselfie.index.activity.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The start: launcher, splash (with the Facebook SDK), home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        // Device.prepare runs on the application before any activity is built, so each test starts
        // from the same prepared device.
        app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
    }

    @Test
    public void launcherOpensSplashWhichFlipsAndOpensHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(StarterSplashActivity.class.getName(), info.activityInfo.name);

        // The class comes from the resolved activity info rather than a class literal, so whatever
        // the manifest marks as launcher is what runs; setup() drives create, start and resume.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
        // Nothing is started during setup, because the switch to home waits on delayed main-looper
        // work.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        // 1 s delay, then the 1 s flip
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // 2500 ms covers the 1 s delay plus the 1 s flip with 500 ms to spare.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The splash is run through to destroy before the log check, so any logging from its later
        // lifecycle steps is included.
        splash.pause().stop().destroy();

        // the Facebook SDK came up from the manifest's id and its activate/deactivate ran cleanly
        assertTrue(FacebookSdk.isInitialized());
        assertEquals(app.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());
        // The string is matched exactly as a log tag, so an empty list means no entry used that
        // tag during the test.
        assertTrue(ShadowLog.getLogsForTag("xception").isEmpty());
    }
}
