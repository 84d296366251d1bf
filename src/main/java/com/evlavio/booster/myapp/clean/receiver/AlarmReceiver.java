/*
 * On each broadcast, posts one of three cleaning-prompt notifications when FeatureFlags reports
 * the notification bar as on, and starts NotifyBackgroundService whether or not it posted.
 * pickVariant chooses the text set at random; all three variants share the same icons, sound,
 * vibration, tap action and notification id.
 */
package com.evlavio.booster.myapp.clean.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.main.FeatureFlags;

import java.util.Random;

import max.suports.gootoo.clean.unlock.DeClUnLockCleanActivity;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Default notification ringtone URI from RingtoneManager, used as the sound for every variant.
     */
    public static Uri getAlarmSound() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    private void showNotification(Context context, Intent intent) {
        // No notification is built or posted unless this flag is on.
        if (FeatureFlags.isNotificationBarOn(context)) {
            // Tapping the notification opens DeClUnLockCleanActivity in a new task, which an
            // activity start from a receiver's context needs.
            Intent cleanIntent = new Intent(context, DeClUnLockCleanActivity.class);
            cleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 4 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and
            // updates its extras instead of creating another.
            PendingIntent cleanPendingIntent = PendingIntent.getActivity(context, 4, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            int variant = pickVariant();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Variant 0 is not matched here and falls through to the third text set in the else
            // branch.
            if (variant == 1) {
                // The vibration pattern {500, 200} waits 500 ms and then vibrates for 200 ms.
                // Auto-cancel removes the notification once it is tapped.
                Notification noti = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title1))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title1))
                        .setContentText(context.getString(R.string.notifyclean_summary1))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getAlarmSound())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(cleanPendingIntent)
                        .build();

                // All variants use the same id, so a new post replaces any earlier one still
                // showing instead of stacking.
                manager.notify(12250, noti);
            } else if (variant == 2) {
                Notification noti = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title2))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title2))
                        .setContentText(context.getString(R.string.notifyclean_summary2))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getAlarmSound())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(cleanPendingIntent)
                        .build();

                manager.notify(12250, noti);
            } else {
                Notification noti = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title3))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title3))
                        .setContentText(context.getString(R.string.notifyclean_summary3))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getAlarmSound())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(cleanPendingIntent)
                        .build();

                manager.notify(12250, noti);
            }

        }

        // Runs outside the flag check, so the service is started on every broadcast.
        context.startService(new Intent(context, NotifyBackgroundService.class));
    }

    public static int pickVariant() {
        // nextInt(10) gives 0 to 9, and modulo 3 maps these to 0 (0, 3, 6, 9), 1 (1, 4, 7) and 2
        // (2, 5, 8). The third text set therefore appears 40% of the time and the other two 30%
        // each.
        int roll = new Random().nextInt(10);
        return roll % 3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All work happens in showNotification, which also receives the broadcast intent.
        showNotification(context, intent);

    }
}
