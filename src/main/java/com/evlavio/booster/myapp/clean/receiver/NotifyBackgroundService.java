/*
 * Arms a one-shot wakeup alarm that broadcasts ALARM_START_EVENT to AlarmReceiver after the
 * configured clean interval.
 */
package com.evlavio.booster.myapp.clean.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.util.CleanIntervals;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

// Schedules the next clean reminder; AlarmReceiver starts this service again after posting it.
public class NotifyBackgroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.setAction(CommonKeys.ALARM_START_EVENT);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every start.
        // Each start therefore replaces the pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long interval = CleanIntervals.getCleanInterval((CleanerApplication) getApplication());
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; an interval of 3600000 ms
        // fires one hour after now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
        // If the process dies, the system does not restart the service to reschedule.
        return START_NOT_STICKY;
    }
}
