/*
 * Keeps one ongoing custom notification for a CleanerSupportService, with shortcut buttons that
 * open screens of the app and a close button. The constructor registers NotificationActionReceiver
 * for several broadcast actions; each broadcast updates fields on this object and posts message 1
 * to NotificationHandler. After 500 ms the handler checks the notification-bar feature flag and
 * calls refreshNotification, which rebuilds the whole notification and posts it under id 10002.
 * One instance is shared through getInstance until destroy clears it, cancels the notification and
 * unregisters the receiver.
 */
package com.evlavio.booster.myapp.clean.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.appmanager.AppManagersActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.inside.junk.JunkCleanActivity;
import com.evlavio.booster.myapp.clean.inside.phoneboost.PhoneBoostActivity;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;
import com.evlavio.booster.myapp.clean.main.FeatureFlags;
import com.evlavio.booster.myapp.clean.main.MainActivity;
import com.evlavio.booster.myapp.clean.main.SettingActivity;
import com.evlavio.booster.myapp.clean.main.TurboSplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import max.suports.gootoo.clean.applock.PasswordKeys;
import max.suports.gootoo.clean.applock.PasswordVerifyActivity;
import max.suports.gootoo.clean.applock.SetPasswordActivity;

import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class CleanerNotifier {

    /**
     * Shared instance: created by getInstance on first use and set back to null by destroy.
     */
    private static CleanerNotifier instance = null;
    /**
     * Action of the close button's broadcast; the constructor adds this same constant to the
     * receiver's filter, so close clicks reach the close branch of NotificationActionReceiver.
     */
    private static final String closeAction = StringCipher.decrypt("");
    /**
     * Starts at 15; one action resets it to 15, and another replaces it with an int extra that
     * defaults to 0.
     */
    private int interval = 15;
    private int percent;
    /**
     * Replaced on each broadcast of the first action by a value scaled down from an int extra.
     */
    private double ratio = 3.9;
    private boolean active = false;
    private boolean paused = false;
    private int progress;
    /**
     * Stays 0 and is passed to setWhen on every rebuild, so the notification's time does not
     * change between refreshes.
     */
    private long whenTime = 0;

    private CleanerSupportService service;
    private CleanerApplication application;

    /**
     * Built during field initialisation, before the constructor body runs; it touches
     * owner.handler only inside onReceive, which runs after registration.
     */
    private final BroadcastReceiver actionReceiver = new NotificationActionReceiver(this);

    /**
     * Broadcast PendingIntent with FLAG_ONE_SHOT, so it can be sent only once; showNotification
     * creates a fresh one on each rebuild.
     */
    private void bindCloseClick(RemoteViews rv, int viewId, int requestCode) {
        Intent mainIntent = new Intent(closeAction);
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(service, requestCode,
                mainIntent, PendingIntent.FLAG_ONE_SHOT);
        rv.setOnClickPendingIntent(viewId, mPendingIntent);
    }

    /**
     * Every shortcut opens TurboSplashActivity, not cls; the target is passed as cls's simple name
     * in an extra. All five buttons build intents for the same component, which PendingIntent
     * matching treats as equal whatever their extras, so each needs its own requestCode (1 to 5).
     * With FLAG_UPDATE_CURRENT, a repeated code would overwrite the extras of the earlier button.
     */
    private void bindActivityClick(RemoteViews rv, Class<?> cls, int viewId, int requestCode) {
        Intent mainIntent = new Intent(service, TurboSplashActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
        mainIntent.putExtra(StringCipher.decrypt(""), cls.getSimpleName());
        PendingIntent mPendingIntent = PendingIntent.getActivity(service, requestCode,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(viewId, mPendingIntent);
    }

    /**
     * Builds new RemoteViews on each call and binds all buttons again, so it reads current state,
     * such as whether a password is set. Posting under the same id 10002 replaces the earlier
     * notification.
     */
    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setWhen(whenTime);
        RemoteViews rv = new RemoteViews(service.getPackageName(), R.layout.notification_bar);
        rv.setImageViewResource(R.id.imageView, R.drawable.logo);
        rv.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.junk_clean));
        bindActivityClick(rv, MainActivity.class, R.id.liner_main, 1);
        bindActivityClick(rv, PhoneBoostActivity.class, R.id.liner_memory_speed, 2);
        bindActivityClick(rv, AppManagersActivity.class, R.id.liner_app_manage, 3);
        bindActivityClick(rv, JunkCleanActivity.class, R.id.liner_rubbish_clean, 5);
        // Defaults to true, so until the key is stored as false the lock button opens
        // SetPasswordActivity rather than PasswordVerifyActivity.
        boolean needSetPassword = AppUtils.getBoolean(service, PasswordKeys.KEY_NEED_SET_PASSWORD, true);
        Class<?> appLockClass = needSetPassword ? SetPasswordActivity.class :
                PasswordVerifyActivity.class;
        bindActivityClick(rv, appLockClass, R.id.liner_app_lock, 4);
        bindCloseClick(rv, R.id.notification_close, 10000);
        builder.setContent(rv);
        builder.setSmallIcon(R.drawable.logo);
        Notification notification = builder.build();
        // Plain assignment replaces whatever flags the builder set, leaving FLAG_ONGOING_EVENT as
        // the only flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(10002, notification);
    }

    /**
     * Removes the notification by the same id 10002 that showNotification posts under.
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10002);
    }

    /**
     * false cancels at once. true only queues message 1 after 500 ms, and only when SDK_INT is
     * above 10; the handler checks the feature flag again before drawing.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            cancelNotification();
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Only message 1 is handled. Because it is built with the no-Looper constructor, it runs on
     * the looper of the thread that built CleanerNotifier.
     */
    class NotificationHandler extends Handler {
        final CleanerNotifier owner;

        NotificationHandler(CleanerNotifier owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The flag is read when the message is handled, not when it was sent, so a
                    // message queued before the bar was switched off does not redraw it.
                    if (FeatureFlags.isNotificationBarOn(CleanerApplication.appContext)) {
                        owner.refreshNotification();
                    }
                    break;
            }
        }
    }

    /**
     * Does nothing at SDK_INT 14 or below. Any exception from building or posting is printed and
     * swallowed, so a failed redraw does not propagate out of the handler.
     */
    public void refreshNotification() {
        if (Build.VERSION.SDK_INT > 14) {
            try {
                showNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Divides in place with integer division, so the result is truncated: 2573 / 10 stores 257.
     */
    static int reduceProgress(CleanerNotifier notifier, int divisor) {
        notifier.progress /= divisor;
        return notifier.progress;
    }

    /**
     * Handles four actions. Three of them store values and schedule a redraw; the close action
     * only updates a setting and logs an analytics event.
     */
    class NotificationActionReceiver extends BroadcastReceiver {

        final CleanerNotifier owner;

        NotificationActionReceiver(CleanerNotifier owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(StringCipher.decrypt(""))) {
                // The extra defaults to 0. Its raw value goes to CleanerApplication.sessionCount
                // before it is scaled.
                owner.progress = intent.getIntExtra(StringCipher.decrypt(""), 0);
                CleanerApplication.sessionCount = owner.progress;
                // scale large raw values down by powers of ten until they fit in 0..100
                if (owner.progress > 0) {
                    // Divides by 10 until the value is at most 100: 2573 becomes 257, then 25. A
                    // value of exactly 100 is kept, and values of 0 or below are skipped by the
                    // guard.
                    while (owner.progress > 100) {
                        owner.progress = reduceProgress(owner, 10);
                    }
                }
                int scale = intent.getIntExtra(StringCipher.decrypt(""), 100);
                int divisor = intent.getIntExtra(StringCipher.decrypt(""), 0);
                // The guard avoids dividing by zero. When the extra is missing (default 0),
                // percent keeps its previous value. Example: scale 45 and divisor 50 give 100 * 45
                // / 50 = 90.
                if (divisor > 0) {
                    owner.percent = 100 * scale / divisor;
                }
                int ss = intent.getIntExtra(StringCipher.decrypt(""), 0);
                // Scales by the number of digits: 7 gives 7.0, 385 gives 3.85, and 4200 gives 4.2.
                // A negative value falls into the first branch and is kept as is.
                if (ss < 1000) {
                    if (ss < 10) {
                        owner.ratio = ss / 1.0;
                    } else {
                        owner.ratio = ss / 100.0;
                    }
                } else {
                    owner.ratio = ss / 1000.0;
                }
                int status = intent.getIntExtra(StringCipher.decrypt(""), BatteryManager.BATTERY_STATUS_UNKNOWN);
                // Only CHARGING and FULL set active; every other status, including a missing
                // extra, clears it.
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        owner.active = true;
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        owner.active = true;
                        break;
                    default:
                        owner.active = false;
                        break;
                }
                // paused changes only while active is true; otherwise it keeps its last value. AC
                // sets it, and USB, wireless or anything else clears it.
                if (owner.active) {
                    int plugged = intent.getIntExtra(StringCipher.decrypt(""), BatteryManager.BATTERY_STATUS_UNKNOWN);
                    switch (plugged) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            owner.paused = true;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            owner.paused = false;
                            break;
                        default:
                            owner.paused = false;
                    }
                }
                // Each broadcast queues its own message, so a burst of broadcasts leads to one
                // rebuild per broadcast, each 500 ms after its arrival.
                owner.handler.sendEmptyMessageDelayed(1, 500);
            } else if (action.equals(StringCipher.decrypt(""))) {
                owner.interval = 15;
                owner.handler.sendEmptyMessageDelayed(1, 500);
            } else if (action.equals(StringCipher.decrypt(""))) {
                owner.interval = intent.getIntExtra(StringCipher.decrypt(""), 0);
                owner.handler.sendEmptyMessageDelayed(1, 500);
            } else if (action.equals(closeAction)) {
                // Turns off the stored notification switch, then logs
                // EVENT_NOTIFICATION_SWITCH_CHANGE through MobclickAgent with one parameter taken
                // from LocationInfoBean.
                SettingActivity.updateNotificationSwitch(context, false);
                LocationInfoBean bean = new LocationInfoBean(context);
                HashMap<String, String> params = new HashMap<>();
                params.put(StringCipher.decrypt(""), bean.getIdOrDefault());
                MobclickAgent.onEvent(context, CommonKeys.EVENT_NOTIFICATION_SWITCH_CHANGE, params);
            }
        }
    }

    /**
     * Assigned first in the constructor, before the receiver is registered, so a broadcast
     * delivered right after registration finds it set.
     */
    private final NotificationHandler handler;

    /**
     * The receiver is registered, and the first redraw queued, only from HONEYCOMB on; below that
     * the object is built but receives no broadcasts.
     */
    private CleanerNotifier(CleanerSupportService service) {
        handler = new NotificationHandler(this);
        this.service = service;
        this.application = (CleanerApplication) service.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCipher.decrypt(""));
        filter.addAction(StringCipher.decrypt(""));
        filter.addAction(StringCipher.decrypt(""));
        filter.addAction(StringCipher.decrypt(""));
        filter.addAction(closeAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.service.registerReceiver(this.actionReceiver, filter);
            if (FeatureFlags.isNotificationBarOn(service)) {
                this.handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Lazy and unsynchronised. Once an instance exists, the service argument is ignored and the
     * instance bound to the first service is returned.
     */
    public static CleanerNotifier getInstance(CleanerSupportService service) {
        if (instance != null) {
            return instance;
        } else {
            instance = new CleanerNotifier(service);
            return instance;
        }
    }

    /**
     * instance is cleared first, so the next getInstance builds a new object. Exceptions from
     * unregisterReceiver, such as when the receiver was never registered below HONEYCOMB, are
     * ignored.
     */
    public void destroy() {
        instance = null;
        this.cancelNotification();
        try {
            this.service.unregisterReceiver(this.actionReceiver);
        } catch (Exception e) {
        }
    }
}
