/*
 * Limits how often an action may run by reporting whether enough time has passed since it last
 * succeeded.
 */
package org.jaldebex.utility.clean.support;

import android.content.Context;

public class ThrottleTimer {
    private long intervalMillis = 30000L;
    private long lastTriggered;
    private Context context;
    private long currentTime;

    /**
     * Settings give the interval in seconds; for example, 45 becomes 45000 ms. Zero or negative
     * keeps the 30-second default.
     */
    public ThrottleTimer(Context context, int slot) {
        long interval = AppSettings.getShowInterval(context, slot);
        if (interval > 0) {
            intervalMillis = interval * 1000;
        }
        this.context = context;
    }

    /**
     * lastTriggered starts at 0, so the first call returns true. Later calls return true only
     * after the interval and restart the window.
     */
    public boolean isIntervalElapsed() {
        currentTime = System.currentTimeMillis();
        if (currentTime - lastTriggered >= intervalMillis) {
            lastTriggered = currentTime;
            return true;
        }
        return false;
    }
}
