// Plain stand-in for Google Analytics' Tracker, written from this app's calls (not the vendor's code): it logs what it is given.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d(TAG, trackingId + " advertising id " + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.d(TAG, trackingId + " auto activity " + enabled);
    }

    public void enableExceptionReporting(boolean enabled) {
        Log.d(TAG, trackingId + " exceptions " + enabled);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only logs; nothing is dispatched, unlike the library, which queues hits for sending.
     */
    public void send(Map<String, String> hit) {
        Log.d(TAG, trackingId + " " + screenName + " " + hit);
    }
}
