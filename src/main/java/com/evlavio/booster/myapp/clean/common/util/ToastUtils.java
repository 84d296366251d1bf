/*
 * Shows long toasts through one shared static Toast and cancels the previous one first, so a new
 * message replaces the last one instead of queueing behind it.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.widget.Toast;

import com.evlavio.booster.myapp.clean.main.CleanerApplication;

public final class ToastUtils {
    static Toast toast = null;

    public static void showToast(int resId) {
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context so no Activity is held. Toast.makeText needs a thread with
        // a Looper, normally the main thread.
        toast = Toast.makeText(CleanerApplication.appContext, resId, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CleanerApplication.appContext, text, Toast.LENGTH_LONG);
        toast.show();
    }
}
