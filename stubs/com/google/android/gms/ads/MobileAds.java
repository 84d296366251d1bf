// Plain stand-in for Google Mobile Ads' MobileAds, written from this app's calls (not the vendor's code): it logs what it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static final String TAG = "MobileAds";

    public static void initialize(Context context, String appId) {
        // Only logs; the SDK starts its services here.
        Log.d(TAG, "initialize " + appId);
    }

    public static void setAppMuted(boolean muted) {
        Log.d(TAG, "muted " + muted);
    }

    public static void setAppVolume(float volume) {
        Log.d(TAG, "volume " + volume);
    }
}
