/*
 * Static wrappers around android.util.Log at info, warning and debug levels, passing tag and
 * message through.
 */
package org.jaldebex.utility.clean.ads;

import android.util.Log;

public class AppLogger {
    public static void logInfo(String TAG, String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarn(String TAG, String msg) {
        Log.w(TAG, msg);
    }

    public static void log(String TAG, String msg) {
        Log.d(TAG, msg);
    }
}
