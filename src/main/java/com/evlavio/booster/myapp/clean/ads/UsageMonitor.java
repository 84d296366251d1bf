/*
 * Keeps one lazily created monitor per process and a started flag that shouldStart reads.
 */
package com.evlavio.booster.myapp.clean.ads;

import android.content.Context;

/**
 * Usage monitor of the main screen: started once, when it is not running yet.
 */
public class UsageMonitor {
    private static UsageMonitor instance;
    private Context context;
    private boolean started;

    /**
     * The context argument is unused here, so init must be called separately.
     */
    public static UsageMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new UsageMonitor();
        }
        return instance;
    }

    public static boolean shouldStart(Context context) {
        // True before getInstance was ever called or until start runs; it never creates the
        // instance.
        return instance == null || !instance.started;
    }

    public void init(Context context) {
        // Keeps the application context so the static instance does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public void start() {
        started = true;
    }
}
