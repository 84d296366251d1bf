/*
 * Activity subclass whose only content is a nested service that supports no binding.
 */
package com.evlavio.booster.myapp.clean.activities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evlavio.booster.myapp.clean.common.TrackedActivity;

public class TQActivity extends TrackedActivity {

    // Started by CleanerSupportService when the widget is enabled.
    public static class WeatherService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means clients cannot bind, so the service can only be started.
            return null;
        }
    }
}
