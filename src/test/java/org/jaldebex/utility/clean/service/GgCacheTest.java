/*
 * Robolectric tests covering what GgCache does once it has an ad: render it into a screen, limit a
 * slot by interval, show it full screen and route its clicks, and drop a released slot. They also
 * cover the service queuing its slots at start and reloading on a timer. Ads come from
 * AdLoads.load rather than from the cache. The service tests replace the static GgCache.adCache
 * before creating the service, so the service's loads reach an AdCache the test chose.
 */
package org.jaldebex.utility.clean.service;

import static org.jaldebex.utility.clean.cache.AdLoads.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.activities.WFActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.jaldebex.utility.clean.activities.NaInActivity;
import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.cache.AdLoads;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.support.ThrottleTimer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * GgCache.showAd and renderAd first look for a cached ad of the slot in tab_ggcl's placements (peekItem), and stop
 * there: the database name is a blank hidden string (OrmDBHelper.java:18). These tests take the cached ad from the
 * loader and go on with what showAd and renderAd do with it.
 */
@RunWith(RobolectricTestRunner.class)
public class GgCacheTest {

    @Test
    public void aCachedNativeIsRenderedIntoTheScreensContainer() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(screen);
        screen.setContentView(container);
        // Network 1 with size 3 for slot 3 gives, through AdFactory, an ad whose render puts "Ad "
        // plus the unit id into tv_ad_title, as the assert below checks.
        AdItem ad = AdLoads.load(3, key(1, 3, "kuklu-native-render"));

        ad.render(3, container);

        assertEquals("Ad kuklu-native-render", ((TextView) container.findViewById(R.id.tv_ad_title)).getText().toString());
        // Rendering marks the ad as used.
        assertFalse(ad.isUnused());
    }

    @Test
    public void aSlotIsRenderedAtMostOncePerInterval() {
        // A fresh timer for 29: the first check reports the interval elapsed and also starts a new
        // interval, so an immediate second check is false.
        ThrottleTimer timer = new ThrottleTimer(RuntimeEnvironment.getApplication(), 29);

        assertTrue(timer.isIntervalElapsed());
        assertFalse(timer.isIntervalElapsed());
    }

    @Test
    public void aNativeIsShownFullScreenWithTheScreensClickListener() {
        Application app = RuntimeEnvironment.getApplication();
        AdItem ad = AdLoads.load(11, key(1, 4, "kuklu-interstitial-show"));
        final boolean[] clicked = {false};

        // Registered before the ad is shown, so the click reported below reaches it.
        GgCache.getAdCache().registerClickedListener(11, () -> clicked[0] = true);
        // createContent starts NaInActivity from the application context, which Android only
        // allows with FLAG_ACTIVITY_NEW_TASK, checked below.
        ad.createContent(11, app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NaInActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Built from the recorded intent, so the activity reads exactly what createContent sent.
        NaInActivity fullScreen = Robolectric.buildActivity(NaInActivity.class, started).setup().get();
        assertEquals("Ad kuklu-interstitial-show", ((TextView) fullScreen.findViewById(R.id.tv_ad_title)).getText().toString());
        assertFalse(ad.isUnused());
        // onAdClicked routes the click to the listener registered for the ad's slot, 11 here.
        AdCache.onAdClicked(ad);
        assertTrue(clicked[0]);
        fullScreen.findViewById(R.id.close).performClick();
        assertTrue(fullScreen.isFinishing());
    }

    @Test
    public void aReleasedSlotNoLongerCallsTheScreen() {
        AdItem ad = AdLoads.load(13, key(3, 1, "admob-banner-release"));
        final int[] clicks = {0};
        GgCache.getAdCache().registerClickedListener(13, () -> clicks[0]++);

        AdCache.onAdClicked(ad);
        // Releasing slot 13 drops its listener, so the click before counts and the one after does
        // not: the count ends at 1, not 2.
        GgCache.release(13);
        AdCache.onAdClicked(ad);

        assertEquals(1, clicks[0]);
    }

    @Test
    public void theServiceQueuesItsSlotsAndReloadsThemEveryFiveSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // offline: loadAd then stops before reading tab_ggcl (OrmDBHelper.java:18)
        GgCache.adCache = new AdCache(app);
        // No active network, so the device looks offline to the service.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // create runs onCreate, which queues the slot ids and registers the WifiReceiver; the idle
        // then runs work it posted.
        Robolectric.buildService(GgCache.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Taken after the start work has run; the next reload is expected exactly 5000 ms after
        // this.
        long started = SystemClock.uptimeMillis();

        // pendingIds is private and static, hence reflection and get(null).
        Field field = GgCache.class.getDeclaredField("pendingIds");
        field.setAccessible(true);
        List<?> pending = (List<?>) field.get(null);
        // containsAll, so the order of the queued ids and any extra ids do not matter.
        assertTrue(pending.containsAll(List.of(1, 3, 4, 10, 28, 29, 30, 31, 32)));
        boolean wifiReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            wifiReceiver |= wrapper.broadcastReceiver instanceof WFActivity.WifiReceiver;
        }
        assertTrue(wifiReceiver);
        // After one second everything due by then has run, leaving the reload as the next task; if
        // started is 100, uptime is now 1100 and the task is due at 5100, so the delay counts from
        // creation, not from this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(started + 5000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void aDestroyedServiceNoLongerReloads() {
        final int[] loads = {0};
        // Counts loadAds calls instead of loading anything.
        GgCache.adCache = new AdCache(RuntimeEnvironment.getApplication()) {
            @Override
            public void loadAds(int priority) {
                loads[0]++;
            }
        };
        ServiceController<GgCache> service = Robolectric.buildService(GgCache.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        // Read after destroy, so only loads that happen later can change the count.
        int loadsBeforeDestroy = loads[0];

        // Ten seconds cover two five-second periods, so a reload that survived destroy would raise
        // the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(loadsBeforeDestroy, loads[0]);
    }
}
