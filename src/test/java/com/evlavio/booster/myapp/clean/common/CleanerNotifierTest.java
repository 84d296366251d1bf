/*
 * Tests the ongoing notification posted by the support service's notifier and the receiver that
 * notifier registers. createSupportService builds the service and puts it on the default EventBus.
 * The @Before step clears the notifier's static instance, so every test builds a fresh one. One
 * test flips the settings switch on and off, expecting id 10002 to be posted as ongoing with the
 * notification_bar layout and then cancelled. The other checks that a receiver for the notifier's
 * actions is registered after a service is destroyed and created again.
 */
package com.evlavio.booster.myapp.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.main.SettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CleanerNotifierTest {

    // CleanerSupportService.onCreate stops at :82, where it unboxes the null that AppUtils.getPreference
    // returns for every type (blank type names, AppUtils:150-158); the notifier is made before that (:78).
    // The test starts behind the stop by registering the service for its events as :94-95 would.
    private static CleanerSupportService createSupportService(ServiceController<CleanerSupportService> controller) {
        try {
            controller.create();
        } catch (NullPointerException stop) {
            // CleanerSupportService.java:82
        }
        // Each call registers a new service object, so a restart never registers the same
        // subscriber twice; the default EventBus throws on a repeat registration.
        EventBus.getDefault().register(controller.get());
        return controller.get();
    }

    @Before
    public void forgetNotifierOfEarlierTests() {
        // The static field outlives each test; without nulling it, a later test would get back the
        // notifier built in an earlier one.
        ReflectionHelpers.setStaticField(CleanerNotifier.class, "instance", null);
    }

    /**
     * Returns what the shadow manager holds under the id; null means nothing is posted, which the
     * switch-off check relies on.
     */
    private static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    // AppUtils:501 caches the installed app names as a string under the blank file and key from which
    // PasswordKeys.KEY_NEED_SET_PASSWORD is read as a boolean (CleanerNotifier:85, AppUtils:337), so building the
    // notification stops there; the test starts behind it by taking that string out once it is written.
    private static void dropAppNamesUnderTheBlankKey() throws InterruptedException {
        SharedPreferences blank = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        // Waits up to 100 × 50 ms, about 5 s, for the background write to appear; if it never
        // appears, the removal does nothing. commit is synchronous, so the key is gone before the
        // settings screen opens.
        for (int i = 0; i < 100 && !blank.contains(""); i++) {
            Thread.sleep(50);
        }
        blank.edit().remove("").commit();
    }

    /**
     * Alternates real sleeps with moving the main looper's clock forward one second, for 40
     * rounds. This lets both background threads and delayed main-thread posts from the switch run.
     * There is no early exit, so each call takes about 2 s.
     */
    private static void waitForToggle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void notificationSwitchShowsAndRemovesTheOngoingNotification() throws Exception {
        ServiceController<CleanerSupportService> service = Robolectric.buildService(CleanerSupportService.class);
        createSupportService(service);
        // Must come after the service is created, because the value is written once the service
        // starts, and before the switch is clicked.
        dropAppNamesUnderTheBlankKey();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.img_notification_off_on).performClick();
        waitForToggle();
        Notification notification = posted(10002);
        // An ongoing notification cannot be swiped away by the user.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.notification_bar, notification.contentView.getLayoutId());

        settings.findViewById(R.id.img_notification_off_on).performClick();
        waitForToggle();
        // The second click turns the switch off, and the same id then has nothing posted.
        assertNull(posted(10002));
        service.destroy();
    }

    @Test
    public void restartedServiceGetsANotifierWithALiveReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<CleanerSupportService> first = Robolectric.buildService(CleanerSupportService.class);
        createSupportService(first);
        // The first service is fully destroyed before the second is created, so the receiver check
        // runs against the restarted service.
        first.destroy();

        ServiceController<CleanerSupportService> second = Robolectric.buildService(CleanerSupportService.class);
        createSupportService(second);

        // all five actions of the notifier's filter are blank (CleanerNotifier:233-237), the close one too
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("")));
        second.destroy();
    }
}
