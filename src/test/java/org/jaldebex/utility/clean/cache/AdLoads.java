/*
 * Builds placement keys and turns one into a loaded AdItem, so tests can work with a cached ad
 * without the placement table. key fills an AdKey with its network type, size and unit id. load
 * makes the loader for that key and registers a listener under the key and slot on a new
 * LoadThrottle. It then asks the throttle to load and drains the main looper before reading what
 * arrived.
 */
package org.jaldebex.utility.clean.cache;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;
import org.jaldebex.utility.clean.core.LoadListener;
import org.jaldebex.utility.clean.loaders.AdFactory;
import org.robolectric.RuntimeEnvironment;

/**
 * Loads ads the way AdCache does once it has a slot's placements. The placements come from tab_ggcl, whose
 * database name is a blank hidden string (OrmDBHelper.java:18), so the tests start behind that read with the
 * AdKey list it would give.
 */
public final class AdLoads {
    private AdLoads() {
    }

    public static AdKey key(int network, int size, String adUnitId) {
        AdKey key = new AdKey();
        key.setAdType(network);
        key.setAdSize(size);
        key.setAdUnitId(adUnitId);
        return key;
    }

    /** One placement through AdFactory, its loader and the LoadThrottle bookkeeping (AdCache.loadNext's last step). */
    public static AdItem load(int slot, AdKey key) {
        final List<AdItem> loaded = new ArrayList<>();
        // A new throttle on each call, so one load never meets listeners or bookkeeping left by an
        // earlier call.
        LoadThrottle throttle = new LoadThrottle(RuntimeEnvironment.getApplication());
        AdLoader loader = AdFactory.createAd(key);
        loader.setPriority(slot);
        throttle.addListener(key, slot, new LoadListener() {
            @Override
            public void onSkipped(AdLoader loader) {
            }

            @Override
            public void onLoaded(AdLoader loader, AdItem ad) {
                loaded.add(ad);
            }

            @Override
            public void onFailed(AdLoader loader, AdItem ad, String errorCode) {
            }
        });
        throttle.loadIfReady(loader);
        // The network callbacks used here are posted to the main looper and run only when it is
        // idled; without this the list would still be empty and load would return null.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when onLoaded never ran during the idle; if several ads arrived, only the first is
        // returned.
        return loaded.isEmpty() ? null : loaded.get(0);
    }
}
