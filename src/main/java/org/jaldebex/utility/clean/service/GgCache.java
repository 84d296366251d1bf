/*
 * Keeps ad slots preloaded in the background and hands them out to callers. On creation it fills a
 * shared list of slot ids, some always and some depending on stored settings and SwitchConfig
 * mode. It then posts a main-thread task that reloads every listed slot every 5 seconds until the
 * service is destroyed. The static showAd and renderAd methods check a per-slot ThrottleTimer
 * before using the cached item from the shared AdCache, and release drops a slot's listeners and
 * timer. The cache, timers and id list are static, so they are shared across instances and outlive
 * the service.
 */
package org.jaldebex.utility.clean.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evlavio.booster.myapp.clean.activities.WFActivity;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import java.util.ArrayList;

import max.suports.gootoo.clean.floatingwindow.LockStateUtils;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.support.ThrottleTimer;
import org.jaldebex.utility.clean.utils.SwitchConfig;

public class GgCache extends Service {
    /**
     * Per-slot throttle timers, created lazily by getTimer and dropped by release; a released slot
     * gets a fresh timer on its next check.
     */
    private static SparseArray<ThrottleTimer> timers = new SparseArray<>();
    /**
     * Built during static initialisation from CleanerApplication.appContext, so that context must
     * be set before this class is first loaded.
     */
    static AdCache adCache = new AdCache(CleanerApplication.appContext);
    /**
     * Cleared at the start of onCreate and refilled there, so a recreated service does not append
     * the same ids again.
     */
    private static ArrayList<Integer> pendingIds = new ArrayList<>();

    /**
     * Bound to the main looper, so refreshTask and every load it starts run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Reloads every pending ad slot, then reschedules itself every 5 seconds
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            LockStateUtils.syncLockPreference(CleanerApplication.appContext);
            for (int id : pendingIds) {
                loadAd(id);
            }
            // Reposting at the end of each pass means the 5 seconds count from when the previous
            // pass finished.
            handler.postDelayed(this, 5000);
        }
    };

    public static AdCache getAdCache() {
        return adCache;
    }

    public static void loadAd(int adSlot) {
        adCache.loadAds(adSlot);
    }

    /**
     * Returns true only when the slot's interval has elapsed and a cached item exists. When
     * throttled, nothing happens. When the cache is empty, a load is started and false is returned
     * so the caller can try again later.
     */
    public static boolean showAd(int adSlot, Context context, AdCache.AdClickedListener clickedListener) {
        boolean isShowing = false;
        if (canLoad(adSlot)) {
            AdItem item = adCache.peekItem(adSlot);
            if (item == null) {
                adCache.loadAds(adSlot);
            } else {
                assert context != null;
                adCache.registerClickedListener(adSlot, clickedListener);
                item.createContent(adSlot, context);
                isShowing = true;
                String string = "gssgle";
                for (int i = 0; i < 108; i++) {
                    string += i;
                    string += i + 32;
                }
                Log.e("The countent request", string + "that the request is null");
                Log.e("That the data", string + string + string);
            }
        }
        return isShowing;
    }

    /**
     * Returns true only when a cached item renders a non-null result right away. When throttled or
     * given a null container, nothing is registered. Otherwise a close listener re-renders the
     * slot 2 seconds after closing. With no cached item, a load listener renders the first loaded
     * item instead.
     */
    public static boolean renderAd(final int adSlot, final ViewGroup container) {
        boolean isRender = false;
        if (canLoad(adSlot) && container != null) {
            final AdItem item = adCache.peekItem(adSlot);
            adCache.registerClosedListener(adSlot, new AdCache.AdClosedListener() {
                @Override
                public void onClosed() {
                    // new Handler() takes the looper of the thread calling onClosed, so that
                    // thread must have one.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The slot is peeked again after the delay, so whatever the cache
                            // holds then is drawn; if it is empty, nothing is drawn.
                            AdItem it = adCache.peekItem(adSlot);
                            if (it != null) {
                                it.render(adSlot, container);
                            }
                        }
                    }, 2000);
                }
            });
            if (item == null) {
                adCache.registerLoadListener(adSlot, new AdCache.AdLoadListener() {
                    @Override
                    public void onLoaded(AdItem loadedItem) {
                        loadedItem.render(adSlot, container);
                        // Unregistering after the first render makes this listener fire at most
                        // once per registration.
                        adCache.unregisterLoadListener(adSlot);
                    }
                });
                isRender = false;
            } else {
                isRender = item.render(adSlot, container) != null;
            }
        }
        return isRender;
    }

    /**
     * This does not remove the slot from pendingIds, so refreshTask keeps reloading it.
     */
    public static void release(int adSlot) {
        adCache.unregisterClickedListener(adSlot);
        adCache.unregisterLoadListener(adSlot);
        adCache.unregisterShownListener(adSlot);
        adCache.unregisterClosedListener(adSlot);
        timers.remove(adSlot);
    }

    /**
     * Appends the ids of settings-gated slots; slot 24 is added only when the widget setting is
     * also on.
     */
    private void collectPendingIds() {
        if (AppSettings.isWidgetEnabled(getApplicationContext())) {
            pendingIds.add(23);
            if (AppSettings.isScanEnabled(getApplicationContext())) {
                pendingIds.add(24);
            }
        }
        if (AppSettings.isBoostEnabled(getApplicationContext())) {
            pendingIds.add(21);
        }

        if (AppSettings.isCallPopupEnabled(getApplicationContext())) {
            pendingIds.add(20);
        }
        if (AppSettings.isAdsEnabled(getApplicationContext())) {
            pendingIds.add(25);
        }
        if (AppSettings.isWifiAdEnabled(getApplicationContext())) {
            pendingIds.add(27);
        }
        if (AppSettings.isWifiPageEnabled(getApplicationContext())) {
            pendingIds.add(22);
        }
        if (AppSettings.isRateEnabled(getApplicationContext())) {
            pendingIds.add(26);
        }
        if (AppSettings.isSoundEnabled(getApplicationContext())) {
            pendingIds.add(46);
        }
        if (AppSettings.isTutorialEnabled(getApplicationContext())) {
            pendingIds.add(47);
        }

        WFActivity.WifiReceiver.registerWifiReceiver(getApplicationContext());

    }

    /**
     * The timer is created on first use, so the first check depends on ThrottleTimer's initial
     * state.
     */
    private static boolean canLoad(int adSlot) {

        ThrottleTimer timer = getTimer(adSlot);
        return timer.isIntervalElapsed();
    }

    private static ThrottleTimer getTimer(int adSlot) {
        ThrottleTimer timer = timers.get(adSlot);
        if (timer == null) {
            timer = new ThrottleTimer(CleanerApplication.appContext, adSlot);
            timers.put(adSlot, timer);
        }
        return timer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingIds.clear();
        // Slots 11 and 14 load once here but are not in pendingIds, so the refresh loop never
        // reloads them.
        loadAd(11);
        loadAd(14);
        String referrer = AppSettings.getReferrer(getApplicationContext());
        // This referrer-based config is reset without its mode being read; only the userToken and
        // region configs decide slots 7 and 9.
        SwitchConfig config = new SwitchConfig(referrer);
        String userToken = AppSettings.getUserToken(getApplicationContext());
        config.reset();
        config = new SwitchConfig(userToken);
        if (config.mode != 0) {
            pendingIds.add(7);
        }
        String region = AppSettings.getRegion(getApplicationContext());
        config.reset();
        config = new SwitchConfig(region);
        if (config.mode != 0) {
            pendingIds.add(9);
        }
        pendingIds.add(1);
        pendingIds.add(3);
        pendingIds.add(4);
        pendingIds.add(10);
        pendingIds.add(28);
        pendingIds.add(29);
        pendingIds.add(30);
        pendingIds.add(31);
        pendingIds.add(32);
        collectPendingIds();
        // The first pass runs on a later main-loop turn, after collectPendingIds has finished
        // adding ids.
        handler.post(refreshTask);
        String string = "gssgle";
        for (int i = 0; i < 108; i++) {
            string += i;
            string += i + 19;
        }
        Log.e("The countent request", string + "that the request is null");
        Log.e("That the data", string + string + string);
    }

    @Override
    public void onDestroy() {
        // Stops the 5-second loop; the static cache and id list stay filled.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }
}
