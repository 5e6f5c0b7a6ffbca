package com.seldarix.hiselfie.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** About, opened from the home screen: rate us at most once a second, and the rights text. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void rateUsOpensStoreOncePerSecondAndRightsShow() {
        Device.prepare(RuntimeEnvironment.getApplication());
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.get().findViewById(R.id.indexAboutUs).performClick();
        ActivityController<AboutUs> controller = Robolectric.buildActivity(AboutUs.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        AboutUs about = controller.get();

        about.findViewById(R.id.rate_us).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + about.getPackageName(), rate.getDataString());
        about.findViewById(R.id.rate_us).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        about.findViewById(R.id.rate_us).performClick();
        assertEquals(rate.getDataString(), shadowOf(about).getNextStartedActivity().getDataString());

        String rights = ((TextView) about.findViewById(R.id.RIGHTS)).getText().toString();
        assertTrue(rights, rights.contains("ALL RIGHTS RESERVED"));
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
