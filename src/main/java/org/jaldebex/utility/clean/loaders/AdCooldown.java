/*
 * Holds shared event name strings and a 30-minute cooldown whose start time is kept in private
 * shared preferences. startCooldown records the current time, and consumeCooldown checks it and
 * clears it.
 */
package org.jaldebex.utility.clean.loaders;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlavio.booster.myapp.clean.StringCipher;

/**
 * Shared string keys and a 30-minute cooldown kept in shared preferences.
 */
public class AdCooldown {
    public static final String keyOne = StringCipher.decrypt("");
    public static final String keyTwo = StringCipher.decrypt("");
    public static final String nativeShownEvent = StringCipher.decrypt("");
    public static final String keyFour = StringCipher.decrypt("");
    public static final String clickedEvent = "fb_ad_clicked";
    public static final String errorEvent = "fb_ad_error";
    public static final String loadedEvent = "fb_ad_loaded";
    public static final String displayedEvent = "fb_ad_displayed";

    private static final String prefsName = StringCipher.decrypt("");
    public static final String cooldownStartKey = StringCipher.decrypt("");

    /**
     * Returns true once more than 30 minutes have passed since the stored time, and then resets the stored time to 0.
     */
    public static synchronized boolean consumeCooldown(Context context) {
        boolean success = false;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // With no stored value, the default -1 makes the difference exceed 1,800,000 ms, so the
        // first call succeeds. After it stores 0, later calls keep succeeding until startCooldown
        // records a new time.
        long cooldownStart = prefs.getLong(cooldownStartKey, -1);
        if (System.currentTimeMillis() - cooldownStart > 30 * 60 * 1000) {
            // commit writes synchronously. Both methods are synchronized on the class, so within
            // this process a check and its reset cannot interleave with another call.
            prefs.edit().putLong(cooldownStartKey, 0).commit();
            success = true;
        }
        return success;
    }

    public static synchronized void startCooldown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().putLong(cooldownStartKey, System.currentTimeMillis()).commit();
    }
}
