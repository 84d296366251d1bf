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
    public JunkCleaner junkScanner;
    public DataLoader junkFilter;
    public boolean ready;
    public Set selectedPaths;
    public static BatteryMonitor junkManager;
    private JunkIgnoreManager junkCleaner;
    public Map settingsMap;
    private ProcessCleaner pbMonitor;
    private Timer cleanupTimer;
    private CleanerApplication application;
    private DeviceScanner preferenceStore;
    private PackageChangeReceiver actionReceiver;
    private Thread initThread;
    private Thread workerThread;

    public Set<String> getJunkPaths() {
        return this.junkCleaner.getUserAllowedSet();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isFilterEnabled() {
        if (junkFilter == null) {
            return false;
        }
        return junkFilter.isReady();
    }

    public Set getSelectedPaths() {
        return loadSelectedPaths();
    }
    public Set loadSelectedPaths() {
        List<String> paths = new ArrayList<>();
        paths = junkCleaner.getWhitelistPatches();
        if (((CleanerApplication) getApplication()).getLaunchTime() == 0
                && selectedPaths != null) {
            selectedPaths.clear();
        }

        for (String path : paths) {
            selectedPaths.add(path);
        }

        return selectedPaths;
    }

    public ConfigLoader getJunkInfo() {
        return junkFilter.getConfigLoader();
    }

    public Map getSettingsMap() {
        return this.settingsMap;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferenceStore = new DeviceScanner(this);
        this.actionReceiver = new PackageChangeReceiver();
        this.actionReceiver.service = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCipher.decrypt(""));
        filter.addAction(StringCipher.decrypt(""));
        filter.addDataScheme(StringCipher.decrypt(""));
        registerReceiver(this.actionReceiver, filter);
        this.application = ((CleanerApplication) getApplication());
        this.application.setInForeground(true);
        this.selectedPaths = new CopyOnWriteArraySet();
        ready = false;
        Thread loader = new Thread(new SettingsLoadRunnable());
        loader.start();
        initThread = new Thread(new ManagerInitRunnable());
        initThread.start();
        workerThread = new Thread(new FilterInitRunnable(this));
        workerThread.start();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new Thread(new IdleRunnable(this)).start();
        this.application.getPreferences().edit().putBoolean(StringCipher.decrypt(""), false)
                .commit();
        EventBus.getDefault().post(new EventLocalServiceCreated());

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.actionReceiver);
        if (pbMonitor != null) {
            pbMonitor.release();
        }
        if (junkCleaner != null) {
            junkCleaner.release();
        }
        if (junkScanner != null) {
            junkScanner.release();
        }
        if (junkManager != null) {
            junkManager.release();
            junkManager = null;
        }
        if (this.cleanupTimer != null) {
            this.cleanupTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventRemoveSelectedPath paramEventRemoveSelectedPath) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventAddSelectedPath paramEventAddSelectedPath) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventRemoveCallsFromBlackList paramEventRemoveCallsFromBlackList) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventAddCallsToBlackList paramEventAddCallsToBlackList) {
    }

    @Override
    public void onStart(Intent intent, int millis) {
        super.onStart(intent, millis);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Notification notification = new Notification(R.drawable.courgar_shield_icon_trans,
                StringCipher.decrypt(""),
                System.currentTimeMillis());
        startForeground(10001, notification);
    }

    @Override
    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        this.application = ((CleanerApplication) getApplication());
        int super_re = super.onStartCommand(paramIntent, 1, paramInt2);
        return super_re;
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

    class FilterInitRunnable implements Runnable {
        public CleanerLocalService service;

        FilterInitRunnable(CleanerLocalService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            this.service.junkFilter = DataLoader.getInstance(this.service);
        }
    }

    class ManagerInitRunnable implements Runnable {

        @Override
        public final void run() {
            junkCleaner = JunkIgnoreManager.getInstance(CleanerLocalService.this);
            junkCleaner.registerEventBus();
            junkScanner = JunkCleaner.getInstance(CleanerLocalService.this);
            junkManager = BatteryMonitor.getInstance(CleanerLocalService.this);
            pbMonitor = ProcessCleaner.getInstance(CleanerLocalService.this);
            pbMonitor.register();
        }
    }

    class SettingsLoadRunnable implements Runnable {

        @Override
        public final void run() {
            ready = false;
            DeviceScanner appSettings = new DeviceScanner(CleanerLocalService.this);
            settingsMap = Collections.synchronizedMap(appSettings.getInstalledAppLabels());
            ready = true;
        }
    }
}
