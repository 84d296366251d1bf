package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.event.IndexedOffset;
import com.evlavio.booster.myapp.clean.common.util.BatteryTempUtil;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Monitor for battery temperature and level
 *
 */
public final class BatteryMonitor {
    private boolean charging;
    private static int lastLevel;
    private static int lastCheckedLevel;
    private long lastUpdateTime;
    private long lastNotifyTime;
    private static BatteryMonitor instance;

    private CleanerLocalService service;
    private final int CHECK_INTERVAL = 1000 * 60 * 15;
    private final BroadcastReceiver batteryReceiver;

    static {
        instance = null;
    }

    /**
     * Monitor constructor
     *
     * @param ctx context this component runs under
     */
    private BatteryMonitor(CleanerLocalService ctx) {
        batteryReceiver = new BatteryReceiver(this);
        charging = false;
        service = ctx;
        IntentFilter intentFilter;

        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        service.registerReceiver(batteryReceiver, intentFilter);
        new Thread(new TemperatureTask(this)).start();
    }

    /**
     * Gets the instance of this component
     *
     * @param ctx context this component runs under
     * @return the instance of this component
     */
    public static BatteryMonitor getInstance(CleanerLocalService ctx) {
        if (null != instance) {
            return instance;
        }

        instance = new BatteryMonitor(ctx);
        return instance;
    }

    /**
     * Unregisters the receiver and forgets the instance, so that a restarted service gets a new one
     */
    public void release() {
        instance = null;
        service.unregisterReceiver(batteryReceiver);
    }

    /**
     * Broadcast for receiving and recording changes to battery temp and plug state
     *
     */
    final class BatteryReceiver extends BroadcastReceiver {
        final BatteryMonitor owner;

        /**
         * BatteryReceiver constructor
         *
         * @param monitor parent BatteryMonitor
         */
        BatteryReceiver(BatteryMonitor monitor) {
            owner = monitor;
        }

        @Override
        final public void onReceive(Context context, Intent intent) {
            int temp, plugType;

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                if (temp > 0) {
                    while (temp > 100) {
                        temp /= 10;
                    }
                }

                if (temp != 0 && CleanerApplication.sessionCount != temp) {
                    if (null != CleanerLocalService.batteryMonitor) {
                        CleanerLocalService.batteryMonitor.updateBattery(temp, 1);

                        IndexedOffset e = new IndexedOffset(temp);
                        e.setOffset(CleanerApplication.batteryLevel);
                        EventBus.getDefault().post(e);

                    }
                }

                plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1);
                switch (plugType) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        owner.charging = true;
                        break;
                    default:
                        owner.charging = false;
                        break;
                }
            }
        }
    }

    /**
     * Updates the battery level
     *
     * @param level Battery level
     * @param src   Source marker
     */
    private final void updateBattery(int level, int src) {
        updateBattery(level, src, 0);
    }

    /**
     * Updates the stored levels depending on the source of the update
     *
     * @param level  Battery level
     * @param src    Source marker
     * @param offset Amount subtracted from the stored levels
     */
    private final void updateBattery(int level, int src,
                                     int offset) {
        switch (src) {
            case 0:
                long syspassedTime = System.currentTimeMillis()
                        - lastUpdateTime;
                if (syspassedTime > CHECK_INTERVAL) {
                    lastLevel = level;
                    CleanerApplication.batteryLevel = level;
                } else {
                    if (level > lastLevel) {
                        CleanerApplication.batteryLevel = lastLevel
                                - (int) (Math.random() * 10.0 % 3.0 + 1.0);
                    } else {
                        CleanerApplication.batteryLevel = level;
                    }
                }
                // falls through
            case 1:
            case 2:
                if (lastLevel != 0) {
                    lastLevel -= offset;
                } else {
                    lastLevel = level - offset;
                }

                CleanerApplication.batteryLevel = lastLevel;
                lastUpdateTime = System.currentTimeMillis();
                // falls through
            case 3:
                if (lastCheckedLevel != 0) {
                    lastCheckedLevel -= offset;
                } else {
                    lastCheckedLevel = level - offset;
                }
                lastNotifyTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * Reports the current battery temperature once
     */
    final class TemperatureTask implements Runnable {
        final BatteryMonitor owner;

        @Override
        final public void run() {
            if (null != CleanerLocalService.batteryMonitor) {
                CleanerLocalService.batteryMonitor.updateBattery(
                        BatteryTempUtil.getBatteryTemperature(owner.service.getApplicationContext()), 0);
            }
        }

        /**
         * TemperatureTask constructor
         *
         * @param monitor parent BatteryMonitor
         */
        TemperatureTask(BatteryMonitor monitor) {
            owner = monitor;
        }
    }
}
