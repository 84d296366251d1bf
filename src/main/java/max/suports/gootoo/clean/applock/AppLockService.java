/*
 * Polls the foreground app while the screen is on. It opens AppPasswordVerifyActivity for a locked
 * package that has not been unlocked since the screen last turned on. A content observer reloads
 * lockedPackages when the store changes. A receiver records unlocked packages, clears them and
 * stops polling when the screen turns off, and restarts polling when it turns on. The timer thread
 * reads both package lists while main-thread callbacks replace or modify them.
 */
package max.suports.gootoo.clean.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Lock service — monitors foreground app and shows lock screen when protected app is detected.
 */
public class AppLockService extends Service {

    private AppLockStore lockStore = null;
    private BroadcastReceiver screenReceiver;
    private ContentObserver lockObserver;
    /**
     * Replaced as a whole by the content observer; the timer task reads whatever reference is
     * current on each tick.
     */
    private List<String> lockedPackages = null;
    /**
     * Packages verified since the last screen-off; the list is synchronized because the receiver
     * writes it on the main thread while the timer thread reads it.
     */
    private List<String> unlockedPackages = Collections.synchronizedList(new ArrayList<String>());
    private String currentPackage;
    /**
     * Set by updateTopPackage; keeps its previous value when a query finds no stats.
     */
    private String usageTopPackage;
    private Timer monitorTimer;
    private TimerTask monitorTask;
    private Intent unlockIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Below Lollipop, the foreground package is the top activity of the first running task
     * returned.
     */
    public static String getTopPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return tasks.get(0).topActivity.getPackageName();
    }

    /**
     * Cancels any existing task and timer first, so repeated screen-on events leave a single
     * poller. While a locked, unverified app stays in front, every tick starts the verify activity
     * again. NEW_TASK is needed because the start comes from a service context.
     */
    private void startMonitor() {
        try {
            if (monitorTask != null) {
                monitorTask.cancel();
                monitorTask = null;
            }

            if (monitorTimer != null) {
                monitorTimer.cancel();
                monitorTimer = null;
            }

            monitorTask = new TimerTask() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        currentPackage = getTopPackageName(getBaseContext());
                    } else {
                        updateTopPackage();
                        currentPackage = usageTopPackage;
                    }
                    if (lockedPackages.contains(currentPackage)) {
                        if (unlockedPackages.contains(currentPackage)) {
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                        } else {
                            unlockIntent = new Intent(getBaseContext(), AppPasswordVerifyActivity.class);
                            unlockIntent.putExtra(PasswordKeys.EXTRA_PACKAGE_NAME, currentPackage);
                            unlockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(unlockIntent);
                        }
                    }
                }
            };

            monitorTimer = new Timer();
            // Poll every 200 ms after a 500 ms delay
            monitorTimer.schedule(monitorTask, 500, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopMonitor() {
        try {
            if (monitorTimer != null) {
                monitorTimer.cancel();
                monitorTimer = null;
            }
            if (monitorTask != null) {
                monitorTask.cancel();
                monitorTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries daily usage stats for the last 10 seconds (10 × 1000 ms) and keys them by last-used
     * time in a TreeMap. For stats last used at 100 and 250, lastKey is 250 and its package wins.
     * On equal times, the later entry in the list overwrites the earlier one.
     */
    public void updateTopPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long currentTime = System.currentTimeMillis();
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 1000 * 10, currentTime);
            if (usageStatsList != null) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : usageStatsList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    usageTopPackage = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Register ContentObserver for lock store changes
        lockObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                lockedPackages = lockStore.queryItems();
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                lockedPackages = lockStore.queryItems();
            }
        };
        // Listens on this Uri and its descendants, so a store change notified under it refreshes
        // lockedPackages.
        Uri uri = Uri.parse(StringCipher.decrypt("") + AppLockStore.class.getName());
        getContentResolver().registerContentObserver(uri, true, lockObserver);

        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PasswordKeys.ACTION_APP_UNLOCKED.equals(intent.getAction())) {
                    String pkgName = intent.getStringExtra(PasswordKeys.EXTRA_PACKAGE_NAME);
                    unlockedPackages.add(pkgName);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    startMonitor();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    unlockedPackages.clear();
                    stopMonitor();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(PasswordKeys.ACTION_APP_UNLOCKED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // On Android 13 and later a flag is required. Not exported means the unlock action is
        // accepted only from this app, while system screen-on/off broadcasts are still delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }

        // The store is created and queried before startMonitor, so lockedPackages is set before
        // the first tick runs after 500 ms.
        lockStore = new AppLockStore(getBaseContext());
        lockedPackages = lockStore.queryItems();
        startMonitor();
    }

    @Override
    public void onDestroy() {
        stopMonitor();
        unregisterReceiver(screenReceiver);
        getContentResolver().unregisterContentObserver(lockObserver);
    }
}
