/*
 * Tests the ad cache's waterfall and the pieces it uses. The waterfall helper calls AdCache's
 * private loadNext by reflection with a list of placement keys and a shared index. Its listener
 * moves on to the next key when a placement is skipped or fails, and collects the ad when one
 * loads, so a run stops at the first placement that loads. The tests cover caching that ad and not
 * loading again while it is unused, and passing over placements that cannot load. They also cover
 * LoadThrottle skipping a disabled loader, a Facebook cooldown handing over to the next network,
 * and the database helper's use count.
 */
package org.jaldebex.utility.clean.cache;

import static org.jaldebex.utility.clean.cache.AdLoads.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;
import org.jaldebex.utility.clean.core.LoadListener;
import org.jaldebex.utility.clean.loaders.AdCooldown;
import org.jaldebex.utility.clean.ormBean.OrmDBHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    /**
     * AdCache.loadAds reads the slot's placements from tab_ggcl and stops there (blank database name,
     * OrmDBHelper.java:18); this runs the rest of it: loadNext over the list, with the listener loadAds gives it.
     */
    private static List<AdItem> waterfall(AdCache cache, final int slot, AdKey... keys) throws Exception {
        // The parameter types must match loadNext's declaration exactly, or getDeclaredMethod
        // throws NoSuchMethodException.
        final Method loadNext = AdCache.class.getDeclaredMethod("loadNext",
                int.class, ArrayList.class, AtomicInteger.class, LoadListener.class);
        loadNext.setAccessible(true);
        final ArrayList<AdKey> list = new ArrayList<>(Arrays.asList(keys));
        // The same list and index go to every call, so each step continues where the previous one
        // stopped.
        final AtomicInteger index = new AtomicInteger(0);
        final List<AdItem> loaded = new ArrayList<>();
        final AdCache adCache = cache;
        LoadListener listener = new LoadListener() {
            @Override
            public void onSkipped(AdLoader loader) {
                next(this);
            }

            @Override
            public void onLoaded(AdLoader loader, AdItem ad) {
                // onLoaded does not call next, so the waterfall ends at the first placement that
                // loads.
                loaded.add(ad);
            }

            @Override
            public void onFailed(AdLoader loader, AdItem ad, String errorCode) {
                next(this);
            }

            private void next(LoadListener self) {
                try {
                    // invoke wraps any exception from loadNext; it is rethrown unchecked because
                    // the listener's methods cannot throw checked exceptions.
                    loadNext.invoke(adCache, slot, list, index, self);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // The first call starts at index 0; later steps are driven from the listener.
        loadNext.invoke(cache, slot, list, index, listener);
        // Idling runs load callbacks posted to the main looper, so loaded is complete when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded;
    }

    @Test
    public void waterfallCachesTheFirstPlacementThatLoads() throws Exception {
        AdCache cache = new AdCache(RuntimeEnvironment.getApplication());
        AdKey kukluNative = key(1, 3, "kuklu-native-1");
        AdKey admobBanner = key(3, 1, "admob-banner-1");

        List<AdItem> loaded = waterfall(cache, 1, kukluNative, admobBanner);

        assertEquals(1, loaded.size());
        assertEquals(kukluNative, loaded.get(0).getKey());
        // The item carries the slot passed to loadNext, here 1.
        assertEquals(1, loaded.get(0).getSlot());
        // the cached ad is still unused, so the next run loads nothing
        assertTrue(waterfall(cache, 1, kukluNative, admobBanner).isEmpty());
    }

    @Test
    public void placementsThatCannotLoadPassToTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        List<AdItem> loaded = waterfall(new AdCache(app), 4,
                key(0, 3, "blank-2"),           // blank placement
                key(2, 2, "fb-small-banner-2"), // no loader for this network and size
                key(3, 1, ""),                  // no ad unit id
                key(3, 1, "admob-banner-2"));

        // Each of the first three keys ends in a skip or failure that passes control on, so only
        // the fourth loads.
        assertEquals(1, loaded.size());
        assertEquals(key(3, 1, "admob-banner-2"), loaded.get(0).getKey());
    }

    @Test
    public void aDisabledLoaderIsSkippedAndNoLongerPending() {
        AdKey key = key(3, 1, "admob-banner-off");
        LoadThrottle throttle = new LoadThrottle(RuntimeEnvironment.getApplication());
        final List<AdLoader> skipped = new ArrayList<>();
        // The listener is registered for the key before loading, so the throttle has someone to
        // tell about the skip.
        throttle.addListener(key, 6, new LoadListener() {
            @Override
            public void onSkipped(AdLoader loader) {
                skipped.add(loader);
            }

            @Override
            public void onLoaded(AdLoader loader, AdItem ad) {
            }

            @Override
            public void onFailed(AdLoader loader, AdItem ad, String errorCode) {
            }
        });

        // A loader whose isEnabled returns false and whose load does nothing, so any report must
        // come from the throttle.
        throttle.loadIfReady(new AdLoader(key) {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void load(Context context, LoadListener listener) {
            }
        });

        // The key must no longer be pending, and exactly one skip must have been reported.
        assertFalse(throttle.isPending(key));
        assertEquals(1, skipped.size());
    }

    @Test
    public void facebookPausesAfterANoFillWhileTheNextNetworkStillLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AdCooldown keeps its time under the blank file and key where AppUtils:501 caches the installed app
        // names as a string at start-up, so reading the time stops there (AdCooldown.java:31); start behind it.
        SharedPreferences blank = app.getSharedPreferences("", Context.MODE_PRIVATE);
        // Waits up to 100 rounds of 50 ms, five seconds in all, for the start-up write to appear,
        // so the removal is not overtaken by it.
        for (int i = 0; i < 100 && !blank.contains(""); i++) {
            Thread.sleep(50);
        }
        // commit writes before returning, so the entry is gone before the cooldown reads its time.
        blank.edit().remove("").commit();
        AdKey facebookNative = key(2, 3, "fb-native-5");
        AdKey kukluNative = key(1, 3, "kuklu-native-5");

        AdCooldown.startCooldown(app); // what a no-fill (error 1002) does
        List<AdItem> loaded = waterfall(new AdCache(app), 5, facebookNative, kukluNative);

        // With Facebook cooling down, its placement is passed over and the Kuklu placement after
        // it loads.
        assertEquals(1, loaded.size());
        assertEquals(kukluNative, loaded.get(0).getKey());
    }

    @Test
    public void releaseWhileTheHelperIsStillInUseKeepsIt() {
        Application app = RuntimeEnvironment.getApplication();
        OrmDBHelper held = OrmDBHelper.getHelper(app);
        // A second getHelper adds a second use of the same helper.
        OrmDBHelper.getHelper(app);

        // One release against two uses must keep the helper alive.
        OrmDBHelper.release();

        // The same instance must come back; this call adds one more use.
        assertSame(held, OrmDBHelper.getHelper(app));
        // Drops the helper regardless of its use count, so later tests start without one.
        OrmDBHelper.forceRelease();
    }
}
