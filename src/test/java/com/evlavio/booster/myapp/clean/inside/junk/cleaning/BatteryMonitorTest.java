/*
 * Tests BatteryMonitor, attached through CleanerLocalService's static batteryMonitor field. It
 * should post an IndexedOffset on EventBus for a battery-changed broadcast that carries a
 * temperature, and nothing for one without. onTemperature keeps the last event. tearDown releases
 * and clears the static monitor, so no monitor from one test hears the next test's broadcasts. The
 * restart test checks that a destroyed service's monitor stops reporting and that one attached to
 * a second service reports again.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;

import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.PackageChangeReceiver;
import com.evlavio.booster.myapp.clean.common.event.IndexedOffset;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** Job 4, battery temperature tracking: a battery broadcast with a temperature is recorded and reported. */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    /**
     * Stays null until an IndexedOffset arrives; the tests check only null versus non-null, never
     * the value.
     */
    private IndexedOffset reported;

    @Subscribe
    public void onTemperature(IndexedOffset offset) {
        reported = offset;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (CleanerLocalService.batteryMonitor != null) { // no monitor of this test stays for the next one
            CleanerLocalService.batteryMonitor.release();
            CleanerLocalService.batteryMonitor = null;
        }
    }

    @Test
    public void batteryBroadcastReportsTheTemperatureOnlyWhenItHasOne() {
        // get() without create() skips onCreate, so the monitor is attached by hand on the next
        // line.
        CleanerLocalService service = Robolectric.buildService(CleanerLocalService.class).get();
        CleanerLocalService.batteryMonitor = BatteryMonitor.getInstance(service);
        EventBus.getDefault().register(this);

        Intent noTemp = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // No EXTRA_TEMPERATURE extra, so nothing may be reported.
        service.sendBroadcast(noTemp);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reported);

        // Only the presence of the temperature extra matters here; the value is not checked.
        Intent warm = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 356);
        service.sendBroadcast(warm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(reported);
    }

    /** The service is destroyed and started again: only the new service tracks the battery. */
    @Test
    public void restartedServiceTracksTheBatteryAgain() {
        ServiceController<CleanerLocalService> first = Robolectric.buildService(CleanerLocalService.class);
        PackageChangeReceiver receiver = new PackageChangeReceiver(); // registered as onCreate registers it
        first.get().registerReceiver(receiver, new IntentFilter());
        // Set by reflection because destroy runs on a service whose onCreate never filled this
        // field.
        ReflectionHelpers.setField(first.get(), "actionReceiver", receiver);
        CleanerLocalService.batteryMonitor = BatteryMonitor.getInstance(first.get());
        // The broadcast after the destroy goes to the whole application, so any monitor still
        // registered would report and fail the null check.
        first.destroy();
        // Registering after the destroy means only events from the broadcast below are caught.
        EventBus.getDefault().register(this);
        Intent warm = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 356);
        RuntimeEnvironment.getApplication().sendBroadcast(warm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reported);

        // The second service and monitor are set up as in the first test, and the same intent must
        // now be reported.
        CleanerLocalService second = Robolectric.buildService(CleanerLocalService.class).get();
        CleanerLocalService.batteryMonitor = BatteryMonitor.getInstance(second);
        second.sendBroadcast(warm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(reported);
    }
}
