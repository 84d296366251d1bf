/*
 * Checks the wiring around the background services. A boot broadcast leads to the support service
 * being started, and the local service hands itself to the package change receiver it registers.
 * The local service also enters the foreground once started. Each test reads Robolectric's shadow
 * records of started services, registered receivers or foreground notifications.
 */
package com.evlavio.booster.myapp.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SupportReceiverTest {

    @Test
    public void keepAliveReceiverRestartsTheSupportService() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier start records, so the next started service can only come from the
        // broadcast below.
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast delivery is queued on the main looper, so it must be idled before the receiver
        // has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CleanerSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void packageReceiverIsHandedTheLocalService() {
        CleanerLocalService service = Robolectric.buildService(CleanerLocalService.class).create().get();

        PackageChangeReceiver receiver = null;
        // Keeps the last PackageChangeReceiver found; if none is registered, receiver stays null
        // and reading its field throws.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver registered = wrapper.getBroadcastReceiver();
            if (registered instanceof PackageChangeReceiver) {
                receiver = (PackageChangeReceiver) registered;
            }
        }
        assertSame(service, receiver.service);
    }

    @Test
    public void localServiceRunsInTheForeground() {
        // startCommand runs onStartCommand after create; a last foreground id of 0 would mean
        // startForeground was never called.
        CleanerLocalService service = Robolectric.buildService(CleanerLocalService.class).create().startCommand(0, 1).get();

        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
    }
}
