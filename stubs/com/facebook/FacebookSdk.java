// Plain stand-in for the Facebook SDK entry point, written from this app's one call (not the vendor's code).
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context, String appId) {
        // Only logs here; the Facebook SDK sets itself up for later calls.
        Log.d("FacebookSdk", "initialize " + appId);
    }
}
