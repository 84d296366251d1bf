/*
 * Sets up process-wide state and third-party services when the app process starts. onCreate stores
 * the instance and application context in static fields, runs the config sync and info report only
 * in the main process, then initialises analytics, location, ad SDKs and the first-launch time,
 * and finally starts two background services. Other code reads the statics (instance, appContext,
 * channelId, runningProcesses) and the lazily built Tracker and process set. getInstance and
 * getAppContext return null until onCreate has run.
 */
package com.evlavio.booster.myapp.clean.main;

import org.greenrobot.eventbus.EventBus;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CleanerSupportService;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.common.event.RefreshEvent;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.DetailInfo;
import com.evlavio.booster.myapp.clean.common.util.LocationHolder;
import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;
import com.evlavio.booster.myapp.clean.receiver.NotifyBackgroundService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jaldebex.utility.clean.ads.SdkInitializer;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.ConfigSyncer;
import org.jaldebex.utility.clean.utils.InfoReporter;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

@SuppressWarnings({"unchecked", "InnerClassMayBeStatic"})
public class CleanerApplication extends Application {

    public static final String SOME_TEXT = StringCipher.decrypt("");
    public static final String KEY_APP_LIST = "key_app_list";
    // Set at the start of onCreate; startBackgroundServices and getPreferences both read it, so
    // they only work after that assignment.
    public static Context appContext;
    public static String channelId;
    public static String batteryTempPath;
    public static boolean appStarted;
    public static ArrayList<RunningProcessBean> runningProcesses;
    // getAppCache returns this same map instance, so every caller reads and changes one shared
    // cache keyed by String.
    private Map<String, List<DetailInfo>> appCache = new HashMap<>();
    public static int batteryLevel;
    public static int sessionCount;
    private boolean inForeground;
    public static int instanceCount = 0;

    public static CleanerApplication instance;
    private long lastCheck = 0;
    private long lastUpdate = 0;
    private long delayMillis = 3000;
    private long launchTime;
    private boolean notifyEnabled = false;
    // Stays null until the first getProcessSet call creates it.
    private HashSet processSet = null;
    private Set selectedPackages;
    private Tracker tracker;

    // Syncs the config when no location is cached yet, then reports the app info.
    private static void startAnalytics(Context context) {
        // Both branches report the app info. When no location id is cached, a config sync runs
        // first. Privacy acceptance is reset to false and installed app names are cached in either
        // case.
        LocationInfoBean locationInfo = new LocationInfoBean(context);
        String cachedLocation = locationInfo.getId();
        if (TextFormatUtils.isEmpty(cachedLocation)) {
            ConfigSyncer.getInstance(context).sync();
            // The report is not run straight after the sync here; it is posted to run 500 ms later
            // on the calling thread's looper, which is the main thread when called from onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InfoReporter.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).report();

                }
            }, 500l);
        } else {
            InfoReporter.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).report();
        }
        AppSettings.setPrivacyAccepted(context, false);
        AppUtils.cacheInstalledAppNames(context);
    }

    // Posts a new RefreshEvent on the default EventBus, which delivers it to whatever subscribers
    // are registered at that moment.
    public static void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    public static CleanerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    // Both intents are built from appContext, so this must run after onCreate has assigned it, as
    // it does at the end of onCreate.
    private void startBackgroundServices() {
        Intent supportService = new Intent(appContext, CleanerSupportService.class);
        startService(supportService);

        Intent notifyService = new Intent(appContext, NotifyBackgroundService.class);
        startService(notifyService);
    }

    // 初始化 友盟分析
    private void initUmengAnalytics() {
        // Catching NoClassDefFoundError lets onCreate continue when the Umeng classes cannot be
        // loaded. Other errors still propagate.
        try {
            MobclickAgent.a(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    // Synchronized on the application instance, the same lock getTracker uses. Nothing is sent if
    // no tracker is returned.
    public synchronized void sendScreenView(String screenName) {
        Tracker screenTracker = getTracker();
        if (screenTracker != null) {
            screenTracker.setScreenName(screenName);
            screenTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void updateProcessList(List processes) {

    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    // Returns 0 when the package info cannot be found, so callers must treat 0 as unknown.
    public long getFirstInstallTime() {
        long result = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            result = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public SharedPreferences getPreferences() {
        // The file name is the package name followed by a decoded suffix, opened in private mode.
        // It depends on getAppContext, so it can only be called after onCreate.
        return getSharedPreferences(getAppContext().getPackageName() + StringCipher.decrypt(""), Context.MODE_PRIVATE);
    }

    public Map<String, List<DetailInfo>> getAppCache() {
        return appCache;
    }

    // Lazily creates the set on first call. The method is not synchronized, so two threads calling
    // it first at the same moment could each create a set.
    public HashSet getProcessSet() {

        if (processSet == null) {
            processSet = new HashSet();
        }
        return processSet;

    }

    public Set getSelectedPackages() {
        return selectedPackages;
    }

    @SuppressWarnings("unused")
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(1800);
            tracker = analytics.newTracker("");
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These are assigned first because the later steps, and any code that calls getInstance or
        // getAppContext, depend on them.
        instance = this;
        appContext = getApplicationContext();
        channelId = AppSettings.getFacebookAppId(getApplicationContext());

        // startAnalytics runs only when the current process name equals the package name. Other
        // processes of the app skip the sync and report.
        if (AppUtils.getCurrentProcessName(appContext).equalsIgnoreCase(AppUtils.getAppPackageName())) {
            startAnalytics(appContext);
        }
        // Resets the shared flags each time a process starts, because static state from an earlier
        // process does not carry over.
        appStarted = false;
        runningProcesses = null;
        initUmengAnalytics();
        // location
        LocationHolder.init(this);
        // ga analytics
        getTracker();

        //ads and monetize
        FacebookSdk.sdkInitialize(appContext, AppSettings.getFacebookAppId(appContext));

        AppEventsLogger.activateApp(appContext);

        SdkInitializer.initialize(this);

        // A stored value of 0 means the first launch time has not been recorded yet. MainActivity
        // performs the same check, so whichever runs first writes the value.
        if (AppSettings.getFirstLaunchTime(appContext) == 0) {
            long currentTime = System.currentTimeMillis();
            AppSettings.setFirstLaunchTime(appContext, currentTime);
        }
        MobileAds.initialize(appContext, "");
        MobileAds.setAppMuted(true);

        MobileAds.setAppVolume(0.5f);

        // Services start last, after the analytics and ad SDKs above have been initialised.
        startBackgroundServices();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
