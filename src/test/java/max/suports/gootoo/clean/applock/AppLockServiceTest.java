/*
 * Checks the app-lock service under Robolectric by making one package look like the app in front
 * and watching for the screen the service starts. A fake daily usage record makes PKG the most
 * recently used app. The service is created, and the shadow application is polled for started
 * activities. The first test locks PKG before creating the service and expects the verify screen,
 * then broadcasts the unlock action and expects no further screen. The second test locks PKG only
 * once the service is already running. Each test assigns service, and tearDown destroys it.
 */
package max.suports.gootoo.clean.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * On a device the service stops in onCreate at the blank observer address (AppLockService.java:145, a Uri without
 * authority); Robolectric's content resolver takes it, so the service runs here past that point.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    private static final String PKG = "com.example.notes";

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AppLockService> service;

    @Before
    public void setUp() {
        UsageStatsManager usageStats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The record runs from zero to a far-off timestamp, with last use at 1000, so any query
        // window the service asks for covers it.
        shadowOf(usageStats).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(PKG)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(1000).build());
    }

    @After
    public void tearDown() {
        // Every test must assign service before it ends, or this call fails with a
        // NullPointerException.
        service.destroy();
    }

    /**
     * Polls every 50 ms, idling the main looper each round so posted work runs, and returns the
     * first started activity or null once millis have passed. For example, 3000 gives at most 60
     * rounds; the real sleep gives the service time to act between rounds.
     */
    private Intent waitForStartedActivity(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void lockedAppInFrontGetsTheVerifyScreenUntilItIsUnlocked() throws Exception {
        new AppLockStore(app).addItem(PKG);
        service = Robolectric.buildService(AppLockService.class).create();

        Intent verify = waitForStartedActivity(3000);
        assertEquals(AppPasswordVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(PKG, verify.getStringExtra(PasswordKeys.EXTRA_PACKAGE_NAME));

        app.sendBroadcast(new Intent(PasswordKeys.ACTION_APP_UNLOCKED).putExtra(PasswordKeys.EXTRA_PACKAGE_NAME, PKG));
        // Idling delivers the unlock broadcast. The sleep lets any check already under way finish,
        // and clearing then drops screens started before the unlock took effect, so only later
        // starts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(app).clearNextStartedActivities();
        assertNull(waitForStartedActivity(800));
    }

    @Test
    public void appLockedWhileTheServiceRunsIsSeenThroughTheStore() throws Exception {
        service = Robolectric.buildService(AppLockService.class).create();
        // Nothing is locked yet, so 800 ms without a screen shows an unlocked app in front is left
        // alone.
        assertNull(waitForStartedActivity(800));

        // The store is written while the service runs, so the screen that follows shows the
        // service rereads the store rather than a list taken at creation.
        new AppLockStore(app).addItem(PKG);

        Intent verify = waitForStartedActivity(3000);
        assertEquals(PKG, verify.getStringExtra(PasswordKeys.EXTRA_PACKAGE_NAME));
    }
}
