// Plain stand-in for Google Analytics' GoogleAnalytics, written from this app's calls (not the vendor's code): it logs what it is given.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        // A new instance each call, where the library returns one shared instance.
        return new GoogleAnalytics();
    }

    public void setLocalDispatchPeriod(int seconds) {
        Log.d("GoogleAnalytics", "dispatch period " + seconds);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
