package com.evlavio.booster.myapp.clean.common.util;

import android.widget.Toast;

import com.evlavio.booster.myapp.clean.main.CleanerApplication;

public final class ToastUtils {
    static Toast toast = null;

    public static void showToast(int i) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CleanerApplication.appContext, i, 1);
        toast.show();
    }

    public static void showToast(String str) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CleanerApplication.appContext, str, 1);
        toast.show();
    }
}
