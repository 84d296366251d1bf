/*
 * Starts NotifyBackgroundService with the notification bar on and reads the alarm it schedules: a
 * broadcast to AlarmReceiver with ALARM_START_EVENT, set for a time after the start. Firing that
 * PendingIntent and idling the main looper delivers the broadcast. The test then expects a
 * notification under id 12250 that opens DeClUnLockCleanActivity, and a new start of
 * NotifyBackgroundService.
 */
package com.evlavio.booster.myapp.clean.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evlavio.booster.myapp.clean.common.CommonKeys;

import org.jaldebex.utility.clean.support.AppSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import max.suports.gootoo.clean.unlock.DeClUnLockCleanActivity;

@RunWith(RobolectricTestRunner.class)
public class NotifyBackgroundServiceTest {

    @Test
    public void serviceSchedulesTheReminderThatOpensUnlockClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setNotificationBarOn(app, true);
        // Taken before the service starts, so a trigger time later than this proves the alarm is
        // in the future.
        long before = System.currentTimeMillis();
        // startCommand is given flags 0 and start id 1.
        Robolectric.buildService(NotifyBackgroundService.class).create().startCommand(0, 1);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The shadow keeps the Intent the PendingIntent was built from, so its target and action
        // can be read without firing it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(CommonKeys.ALARM_START_EVENT, fired.getAction());
        assertTrue(alarm.getTriggerAtMs() > before);

        // Cleared so the service start seen below comes from firing the alarm, not from the
        // earlier startCommand.
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        // The fired broadcast reaches AlarmReceiver only once the main looper runs its queue.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up by its notification id; a missing one would fail when its
        // contentIntent is read.
        Notification reminder = shadowOf(manager).getNotification(12250);
        assertEquals(DeClUnLockCleanActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(NotifyBackgroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
