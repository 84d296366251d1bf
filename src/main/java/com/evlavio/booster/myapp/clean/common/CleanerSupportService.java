/*
 * Background service that, on creation, logs an analytics event and starts the ad-preloader and
 * widget services when their settings allow. It also registers a call-state observer, obtains the
 * floating-window, notifier and app-lock singletons, and reads scan-timing values from the support
 * preferences. An EventBus Toggle event turns the notifier on or off. Each start command restarts
 * the notifier when the notification bar is on, starts the app lock if enabled, and asks not to be
 * recreated after the process is killed. onDestroy tears down the floating window, notifier,
 * event-bus registration and call observer.
 */
package com.evlavio.booster.myapp.clean.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.activities.CallStateMonitor;
import com.evlavio.booster.myapp.clean.activities.TQActivity;
import com.evlavio.booster.myapp.clean.common.event.Toggle;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;
import com.evlavio.booster.myapp.clean.main.FeatureFlags;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import max.suports.gootoo.clean.applock.AppLockManager;
import max.suports.gootoo.clean.floatingwindow.FloatingWindowManager;

import org.jaldebex.utility.clean.service.GgCache;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.LocationInfoBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanerSupportService extends Service {
    private static final String TAG = CleanerSupportService.class.getSimpleName();

    private CallStateMonitor callStateMonitor;
    private FloatingWindowManager floatingWindow;
    private CleanerNotifier notifier;
    /**
     * Milliseconds between scans: 10000 by default, or the configured show interval in seconds
     * times 1000.
     */
    private long scanIntervalMillis;
    private LocationInfoBean locationInfo;

    /**
     * Calls startForeground with a null notification only below API 18 (JELLY_BEAN_MR2); from then
     * on it returns at once, and any exception is swallowed.
     */
    private void startForegroundLegacy() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return;
            }
            startForeground(9527518, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Requires onCreate to have assigned notifier; otherwise it throws NullPointerException.
     */
    public void setScanEnabled(boolean enable) {
        notifier.setEnabled(enable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationInfo = new LocationInfoBean(this);
        // Event attributes are the location id (or its default) and
        // CleanerApplication.instanceCount as a string, each stored under a decrypted key.
        HashMap hashMap = new HashMap();
        hashMap.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        hashMap.put(StringCipher.decrypt(""), "" + CleanerApplication.instanceCount);
        MobclickAgent.onEvent(this, CommonKeys.supportServiceEvent, hashMap);
        // The preloader starts only when the setting is exactly 1.
        if (AppSettings.getAdPreloaderSwitch(this) == 1) {
            startService(new Intent(this, GgCache.class));
        }
        callStateMonitor = CallStateMonitor.getInstance(this);
        callStateMonitor.registerObserver();
        if (AppSettings.isWidgetEnabled(this)) {
            Intent widgetIntent = new Intent(this, TQActivity.WeatherService.class);
            startService(widgetIntent);
        }
        floatingWindow = FloatingWindowManager.getInstance(this);
        notifier = CleanerNotifier.getInstance(this);
        AppLockManager.getInstance().setContext(getApplicationContext());
        // The class passed to getPreference matches the default ("", 0, true, 0) and the cast that
        // follows.
        String savedDate = (String) AppUtils.getPreference(this, CommonKeys.SUPPORT_PREFS, StringCipher.decrypt(""), String.class, "");
        String openDate = AppUtils.getCurrentDateTime();
        int openTime = (Integer) AppUtils.getPreference(this, CommonKeys.SUPPORT_PREFS, StringCipher.decrypt(""), Integer.class, 0);
        boolean autoAdjustOn = (Boolean) AppUtils.getPreference(this, CommonKeys.SUPPORT_PREFS, StringCipher.decrypt(""), Boolean.class, true);
        // Example: a returned interval of 5 gives 5000 ms; 0 or a negative value keeps 10000.
        scanIntervalMillis = 10000;
        long scanSizingIntervalSec = AppSettings.getShowInterval(this, 5);
        if (scanSizingIntervalSec > 0) {
            scanIntervalMillis = scanSizingIntervalSec * 1000;
        }
        // Defaults to 0, so when it was never stored the difference is the full time since the
        // epoch.
        long autoSizingTimeInterval = (Long) AppUtils.getPreference(this, CommonKeys.SUPPORT_PREFS, StringCipher.decrypt(""), Long.class, 0);
        long diffAutoSizingTimeFromNow = System.currentTimeMillis() - autoSizingTimeInterval;
        if ((diffAutoSizingTimeFromNow >= scanIntervalMillis) && (openTime < 3 || TextFormatUtils.isEmpty(savedDate) || !savedDate.equals(openDate)) && !autoAdjustOn) {
        }
        // Runs after the singletons exist, so a failure here leaves them set up.
        startForegroundLegacy();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MobclickAgent.onResume(this);
        try {
            Log.e("Turbo Booster", "chat" + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            Log.e("Turbo Booster", "chat" + Math.random());
        }
    }

    @Override
    public void onDestroy() {
        // Passing true also removes any notification tied to the foreground state.
        stopForeground(true);
        if (floatingWindow != null) {
            floatingWindow.destroy();
        }
        if (notifier != null) {
            notifier.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (callStateMonitor != null) {
            callStateMonitor.unregisterObserver();
        }
        super.onDestroy();
        try {
            Log.e("Turbo Booster", "chat" + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            Log.e("Turbo Booster", "chat" + Math.random());
        }
    }

    /**
     * Runs on an EventBus background thread; any exception from the notifier, including a null
     * notifier, is printed rather than thrown to the bus.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Toggle toggle) {
        try {
            notifier.setEnabled(toggle.isEnabled());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (FeatureFlags.isNotificationBarOn(this)) {
            // Handler() binds to the calling thread's looper, the main thread for onStartCommand,
            // so the runnable runs there one second later. Disabling and then re-enabling restarts
            // the notifier.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setScanEnabled(false);
                    setScanEnabled(true);
                }
            }, 1000);
        }
        AppLockManager.getInstance().startLockIfEnabled();
        // START_NOT_STICKY: after the process is killed, the system recreates the service only if
        // new start intents arrive.
        return START_NOT_STICKY;
    }
}
