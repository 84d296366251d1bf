/*
 * Writes msg to the Android error log under the given tag.
 */
package org.jaldebex.utility.clean.support;

import android.util.Log;

public class LogUtil {
    public static void logError(String TAG, String msg) {
        Log.e(TAG, msg);
    }
}
