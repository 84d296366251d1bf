/*
 * Android service that, once created, listens for package changes and starts three background
 * threads. One loads the labels of installed apps, and the others obtain the shared data-loader,
 * ignore-list, junk-cleaner, battery and process components. Other code reaches those components
 * through getters and public fields. The threads are started without being joined, so
 * ignoreManager, dataLoader and appLabels can still be null when a getter runs, and isReady and
 * isFilterEnabled report how far loading has got. onStart moves the service into the foreground,
 * and onDestroy releases each component that was obtained.
 */
package com.evlavio.booster.myapp.clean.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.event.EventAddCallsToBlackList;
import com.evlavio.booster.myapp.clean.common.event.EventAddSelectedPath;
import com.evlavio.booster.myapp.clean.common.event.EventLocalServiceCreated;
import com.evlavio.booster.myapp.clean.common.event.EventRemoveCallsFromBlackList;
import com.evlavio.booster.myapp.clean.common.event.EventRemoveSelectedPath;
import com.evlavio.booster.myapp.clean.common.util.ConfigLoader;
import com.evlavio.booster.myapp.clean.common.util.DeviceScanner;
import com.evlavio.booster.myapp.clean.inside.junk.cleaning.BatteryMonitor;
import com.evlavio.booster.myapp.clean.inside.junk.cleaning.DataLoader;
import com.evlavio.booster.myapp.clean.inside.junk.cleaning.JunkCleaner;
import com.evlavio.booster.myapp.clean.inside.junk.cleaning.JunkIgnoreManager;
import com.evlavio.booster.myapp.clean.inside.process.bean.ProcessCleaner;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanerLocalService extends Service {
    /**
     * Assigned on the ManagerInitRunnable thread and null until that thread reaches it.
     */
    public JunkCleaner junkCleaner;
    /**
     * Assigned on the FilterInitRunnable thread; isFilterEnabled handles the null case.
     */
    public DataLoader dataLoader;
    /**
     * Written by SettingsLoadRunnable, which sets it false while app labels load and true once
     * appLabels is assigned.
     */
    public boolean ready;
    /**
     * Created in onCreate as a CopyOnWriteArraySet, so code iterating it is not disturbed while
     * loadSelectedPaths adds entries from another thread.
     */
    public Set selectedPaths;
    /**
     * Static, so it is shared by every instance of the service; onDestroy releases it and resets
     * it to null.
     */
    public static BatteryMonitor batteryMonitor;
    private JunkIgnoreManager ignoreManager;
    /**
     * A synchronized wrapper around the labels DeviceScanner returns; null until
     * SettingsLoadRunnable finishes.
     */
    public Map appLabels;
    private ProcessCleaner processCleaner;
    private Timer cleanupTimer;
    private CleanerApplication application;
    private DeviceScanner deviceScanner;
    private PackageChangeReceiver actionReceiver;
    private Thread initThread;
    private Thread workerThread;

    /**
     * Delegates to the ignore manager, so it throws NullPointerException if called before
     * ManagerInitRunnable has assigned ignoreManager.
     */
    public Set<String> getJunkPaths() {
        return this.ignoreManager.getUserAllowedSet();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns false while the loader thread has not yet stored dataLoader; after that it returns
     * the loader's own readiness.
     */
    public boolean isFilterEnabled() {
        if (dataLoader == null) {
            return false;
        }
        return dataLoader.isReady();
    }

    public Set getSelectedPaths() {
        return loadSelectedPaths();
    }
    /**
     * Adds the ignore manager's whitelist to selectedPaths and returns that live set, not a copy.
     * When the application's launch time is 0 the set is cleared first, so the result is just the
     * whitelist; otherwise entries pile up across calls and the set drops duplicates. With
     * whitelist {a, b} and existing {c}, launch time 0 gives {a, b}, and any other value gives {a,
     * b, c}.
     */
    public Set loadSelectedPaths() {
        List<String> paths = new ArrayList<>();
        paths = ignoreManager.getWhitelistPatches();
        if (((CleanerApplication) getApplication()).getLaunchTime() == 0
                && selectedPaths != null) {
            selectedPaths.clear();
        }

        for (String path : paths) {
            selectedPaths.add(path);
        }

        return selectedPaths;
    }

    /**
     * Throws NullPointerException until FilterInitRunnable has stored dataLoader.
     */
    public ConfigLoader getJunkInfo() {
        return dataLoader.getConfigLoader();
    }

    public Map getAppLabels() {
        return this.appLabels;
    }

    /**
     * Returning null means the service cannot be bound; it is used only by being started.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        deviceScanner = new DeviceScanner(this);
        // The receiver gets a back-reference to this service so it can reach its state.
        this.actionReceiver = new PackageChangeReceiver();
        this.actionReceiver.service = this;
        // Matches two decrypted actions, limited to intents whose data has the decrypted scheme.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCipher.decrypt(""));
        filter.addAction(StringCipher.decrypt(""));
        filter.addDataScheme(StringCipher.decrypt(""));
        registerReceiver(this.actionReceiver, filter);
        this.application = ((CleanerApplication) getApplication());
        this.application.setInForeground(true);
        // Created before the threads start, so loadSelectedPaths always finds a set after
        // onCreate.
        this.selectedPaths = new CopyOnWriteArraySet();
        ready = false;
        // The three threads run in no fixed order; nothing here waits for them.
        Thread loader = new Thread(new SettingsLoadRunnable());
        loader.start();
        initThread = new Thread(new ManagerInitRunnable());
        initThread.start();
        workerThread = new Thread(new FilterInitRunnable(this));
        workerThread.start();
        // Guarded because onStart also registers, and EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new Thread(new IdleRunnable(this)).start();
        // commit writes the flag synchronously on the main thread before the creation event is
        // posted.
        this.application.getPreferences().edit().putBoolean(StringCipher.decrypt(""), false)
                .commit();
        // Subscribers learn only that the service exists; its components may still be loading.
        EventBus.getDefault().post(new EventLocalServiceCreated());

    }

    @Override
    public void onDestroy() {
        // Each release is null-guarded because an init thread may not have assigned its component
        // before the service is destroyed.
        unregisterReceiver(this.actionReceiver);
        if (processCleaner != null) {
            processCleaner.release();
        }
        if (ignoreManager != null) {
            ignoreManager.release();
        }
        if (junkCleaner != null) {
            junkCleaner.release();
        }
        if (batteryMonitor != null) {
            batteryMonitor.release();
            batteryMonitor = null;
        }
        if (this.cleanupTimer != null) {
            this.cleanupTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventRemoveSelectedPath event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventAddSelectedPath event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventRemoveCallsFromBlackList event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventAddCallsToBlackList event) {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The default onStartCommand calls this method, so every start request reaches the
        // foreground promotion below.
        super.onStart(intent, startId);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Uses the old three-argument Notification constructor with the shield icon and a
        // decrypted ticker text; startForeground with id 10001 keeps the service in the
        // foreground.
        Notification notification = new Notification(R.drawable.courgar_shield_icon_trans,
                StringCipher.decrypt(""),
                System.currentTimeMillis());
        startForeground(10001, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.application = ((CleanerApplication) getApplication());
        // The super call routes to onStart; the incoming flags are replaced by 1 before being
        // passed on.
        return super.onStartCommand(intent, 1, startId);
    }

    class IdleRunnable implements Runnable {
        public CleanerLocalService service;

        IdleRunnable(CleanerLocalService service) {
            this.service = service;
        }

        @Override
        public final void run() {

        }
    }

    /**
     * Obtains the DataLoader singleton off the main thread and stores it on the given service.
     */
    class FilterInitRunnable implements Runnable {
        public CleanerLocalService service;

        FilterInitRunnable(CleanerLocalService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            this.service.dataLoader = DataLoader.getInstance(this.service);
        }
    }

    /**
     * Fills the fields one at a time, so another thread can see some of them set and the rest
     * still null. The ignore manager is registered on the event bus right after it is obtained,
     * and the process cleaner is registered last.
     */
    class ManagerInitRunnable implements Runnable {

        @Override
        public final void run() {
            ignoreManager = JunkIgnoreManager.getInstance(CleanerLocalService.this);
            ignoreManager.registerEventBus();
            junkCleaner = JunkCleaner.getInstance(CleanerLocalService.this);
            batteryMonitor = BatteryMonitor.getInstance(CleanerLocalService.this);
            processCleaner = ProcessCleaner.getInstance(CleanerLocalService.this);
            processCleaner.register();
        }
    }

    /**
     * isReady turns true only after appLabels has been assigned, so a caller that checks it first
     * can read the map safely.
     */
    class SettingsLoadRunnable implements Runnable {

        @Override
        public final void run() {
            ready = false;
            DeviceScanner labelScanner = new DeviceScanner(CleanerLocalService.this);
            appLabels = Collections.synchronizedMap(labelScanner.getInstalledAppLabels());
            ready = true;
        }
    }
}
