/*
 * Decides whether junk cleaning or a memory boost should run now. Each check first requires a
 * randomly drawn minimum time since the last run, then a usage threshold read from SystemStats: at
 * least 50% of storage used for junk cleaning, or at least 60% of memory used for boosting.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;

import com.evlavio.booster.myapp.clean.common.event.Usage;

import java.util.Random;

public class CleanScheduler {
    /**
     * nextInt(10) gives 0 to 9 and % 6 maps that to 0 to 5, so the result is 5 to 10 minutes in
     * milliseconds; for example 8 % 6 = 2 gives 7 minutes.
     */
    private static long randomShortIntervalMs() {
        Random r = new Random();
        return (((long)((r.nextInt(10) % 6) + 5)) * 1000*60);
    }

    /**
     * nextInt(15) % 6 is again 0 to 5, giving 10 to 15 minutes; for example 13 % 6 = 1 gives 11
     * minutes.
     */
    private static long randomLongIntervalMs() {
        Random r = new Random();
        return (((long)((r.nextInt(15) % 6) + 10)) * 1000*60);
    }

    public static boolean shouldCleanJunk(Context context) {
        long lastCleanTime = AppUtils.getLastJunkCleanTime(context);
        // A new interval is drawn on every call, so the same elapsed time can pass on one call and
        // fail on the next.
        if (System.currentTimeMillis() - lastCleanTime < randomLongIntervalMs()) {
            return false;
        }

        Usage externalUsage = SystemStats.getExternalStorageStats();
        Usage dataUsage = SystemStats.getDataStorageStats(context);
        long total, used;
        // Without external storage stats only the data partition counts; otherwise both are added
        // together.
        if (externalUsage != null) {
            used = externalUsage.used + dataUsage.used;
            total = externalUsage.total + dataUsage.total;
        } else {
            used = dataUsage.used;
            total = dataUsage.total;
        }

        // Integer division truncates: 30 GB free of 64 GB gives 46% available, so 54% used, which
        // passes the 50% test.
        long availablePercent = (total - used) * 100L / total;

        return 100 - Long.valueOf(availablePercent).intValue() >= 50;
    }

    public static boolean shouldBoostMemory(Context context) {
        long lastCleanTime = AppUtils.getLastBoostTime(context);
        if (System.currentTimeMillis() - lastCleanTime < randomShortIntervalMs()) {
            return false;
        }

        long avail = SystemStats.getAvailableMemory(context);
        long total = SystemStats.getTotalMemory(context);

        // For example, 1 GB available of 4 GB total gives 75% used, which is enough to trigger a
        // boost.
        long usedPercent = (total - avail) * 100L / total;

        return usedPercent >= 60L;
    }
}
