package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.event.IndexedOffset;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4, battery temperature tracking: a battery broadcast with a temperature is recorded and reported. */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    private IndexedOffset reported;

    @Subscribe
    public void onTemperature(IndexedOffset offset) {
        reported = offset;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void batteryBroadcastReportsTheTemperatureOnlyWhenItHasOne() {
        CleanerLocalService service = Robolectric.buildService(CleanerLocalService.class).get();
        CleanerLocalService.junkManager = BatteryMonitor.getInstance(service);
        EventBus.getDefault().register(this);

        Intent noTemp = new Intent(Intent.ACTION_BATTERY_CHANGED);
        service.sendBroadcast(noTemp);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reported);

        Intent warm = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 356);
        service.sendBroadcast(warm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(reported);
    }
}
