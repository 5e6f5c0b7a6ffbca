/*
 * Tests the about screen under Robolectric. The first test reaches it the way a user does: home,
 * then the about button, building AboutUs from the intent home started. It then presses rate-us
 * three times against a paused clock to show the one-second gate, and reads the rights text. The
 * second test builds AboutUs directly and registers a single activity for https view intents. It
 * makes Robolectric refuse starts that nothing can resolve, so the store-app link fails and the
 * web page must be opened instead.
 */
package com.seldarix.hiselfie.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.about.us.AboutUs;
import com.seldarix.hiselfie.host.Device;
import com.seldarix.hiselfie.index.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** About, opened from the home screen: rate us at most once a second, on the web without a store app, and the rights text. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void rateUsOpensStoreOncePerSecondAndRightsShow() {
        Device.prepare(RuntimeEnvironment.getApplication());
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        // The main looper is advanced 2 s before the click, so home's delayed tasks have run
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.get().findViewById(R.id.indexAboutUs).performClick();
        // Passing home's started intent gives AboutUs the same intent it would get on a device.
        ActivityController<AboutUs> controller = Robolectric.buildActivity(AboutUs.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        AboutUs about = controller.get();

        about.findViewById(R.id.rate_us).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + about.getPackageName(), rate.getDataString());
        // This click comes at the same looper time as the first one, so no new activity may start.
        about.findViewById(R.id.rate_us).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        // Exactly 1000 ms later a click is accepted again, so the gate opens at one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        about.findViewById(R.id.rate_us).performClick();
        assertEquals(rate.getDataString(), shadowOf(about).getNextStartedActivity().getDataString());

        // contains() lets the rest of the rights text change without breaking the test.
        String rights = ((TextView) about.findViewById(R.id.RIGHTS)).getText().toString();
        assertTrue(rights, rights.contains("ALL RIGHTS RESERVED"));
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void rateUsWithoutAStoreAppOpensTheStoreWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
        // Built without an intent, straight to the screen, with no home activity behind it.
        ActivityController<AboutUs> controller = Robolectric.buildActivity(AboutUs.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only a browser: the market: link has no app to open it.
        shadowOf(app).checkActivities(true);
        // With checkActivities(true), startActivity throws ActivityNotFoundException for an intent
        // no registered activity handles. The app must therefore recover from the failed market:
        // start.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // CATEGORY_DEFAULT is required, because implicit startActivity resolution only matches
        // filters that carry it.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        controller.get().findViewById(R.id.rate_us).performClick();
        // The activity started after the failed attempt is the store's https page for this
        // package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        controller.pause().stop().destroy();
    }
}
