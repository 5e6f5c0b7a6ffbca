/*
 * Tests the remove-ads flow and the ad containers under Robolectric. Every screen is opened
 * through open(), which records its controller so tearDown can end them all. buyFromHome goes from
 * the home button to the purchase screen and presses buy. One test reads the result the billing
 * layer gives back (unpaid). Another feeds onPurchasesUpdated a paid result directly, then checks
 * GlobalClass.isPurchase, the status text and the ad containers of newly opened screens.
 * Interstitial attempts are judged from log text under the "inferno" and "Ads" tags.
 */
package com.seldarix.hiselfie.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.seldarix.hiselfie.GlobalClass;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.about.us.AboutUs;
import com.seldarix.hiselfie.host.Device;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.remove.ads.RemoveAdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Remove ads through the billing stand-in, and the ads that stay (or go) with it. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    /**
     * The application cast to GlobalClass, whose isPurchase flag records whether ads were bought.
     */
    private GlobalClass global;
    /**
     * Controllers in the order they were opened, so tearDown can end every screen a test left
     * running.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        global = (GlobalClass) RuntimeEnvironment.getApplication();
        Device.prepare(global);
        // inProc is static, so without this reset a value set in an earlier test would carry over.
        IndexActivity.inProc = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // A null intent lets Robolectric build the activity with its default intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // idle() runs only tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static boolean loggedNotShown() {
        // Searching the list's toString matches the phrase in any message logged under that tag.
        return ShadowLog.getLogsForTag("inferno").toString().contains("ad not loaded");
    }

    /** Home's remove-ads button, then the purchase, which the stand-in answers unpaid. */
    private RemoveAdsActivity buyFromHome(IndexActivity index) {
        // The clock advances 2 s before the click, as in the other home-screen tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        index.findViewById(R.id.ivRemoveAds).performClick();
        RemoveAdsActivity removeAds = open(RemoveAdsActivity.class, shadowOf(index).getNextStartedActivity());
        removeAds.findViewById(R.id.buyRemoveAds).performClick();
        // This runs main-looper work queued by the buy click, so the purchase result is handled
        // before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return removeAds;
    }

    @Test
    public void unpaidPurchaseKeepsTheAds() {
        IndexActivity index = open(IndexActivity.class, null);
        RemoveAdsActivity removeAds = buyFromHome(index);

        // The status text starts with the unpaid message, and the latest toast shows the same full
        // text.
        String status = ((TextView) removeAds.findViewById(R.id.removeAdsStatus)).getText().toString();
        assertTrue(status, status.startsWith("Purchase not completed"));
        assertEquals(status, ShadowToast.getTextOfLatestToast());
        assertFalse(global.isPurchase);
        // A newly opened about screen still holds its one ad view when nothing was paid.
        ViewGroup aboutAd = open(AboutUs.class, null).findViewById(R.id.ad_parent_aboutus);
        assertEquals(1, aboutAd.getChildCount());
    }

    @Test
    public void adsFailToLoadSoBannersHideAndNoInterstitialShows() {
        IndexActivity index = open(IndexActivity.class, null);
        // The banner's AdView exists but its container is GONE, because the ad failed to load.
        ViewGroup banner = index.findViewById(R.id.ad_parent_index);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Settings is the click where an interstitial would show; the test expects a "not loaded"
        // log and no "nothing to show" message.
        index.findViewById(R.id.indexSettings).performClick();
        assertTrue(loggedNotShown());
        assertFalse(ShadowLog.getLogsForTag("Ads").toString().contains("nothing to show"));
    }

    @Test
    public void paidPurchaseRemovesBannersAndInterstitials() {
        IndexActivity index = open(IndexActivity.class, null);
        RemoveAdsActivity removeAds = buyFromHome(index);
        // only a test can answer paid
        removeAds.onPurchasesUpdated(BillingClient.OK,
                Collections.singletonList(RemoveAdsActivity.REMOVE_ADS_SKU));

        // After the OK result carrying the remove-ads SKU, the flag, the status, and the disabled
        // buy button all reflect the purchase.
        assertTrue(global.isPurchase);
        assertEquals("Ads removed", ((TextView) removeAds.findViewById(R.id.removeAdsStatus)).getText().toString());
        assertFalse(removeAds.findViewById(R.id.buyRemoveAds).isEnabled());
        // The about screen is opened after the purchase, so its ad container must be empty from
        // creation.
        assertEquals(0, ((ViewGroup) open(AboutUs.class, null).findViewById(R.id.ad_parent_aboutus)).getChildCount());
        // A second home screen is built after payment; the first one was created while unpaid.
        IndexActivity paidIndex = open(IndexActivity.class, null);
        assertEquals(0, ((ViewGroup) paidIndex.findViewById(R.id.ad_parent_index)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        paidIndex.findViewById(R.id.indexSettings).performClick();
        // The first home screen never clicked settings, so any "ad not loaded" log here would have
        // come from the paid screen trying an interstitial.
        assertFalse(loggedNotShown());
    }
}
