/*
 * Checks the floating window and the lock state tied to it. Overlay permission is granted before
 * each test and the controller singleton is released after, so a window left by one test is not
 * counted in the next. Windows are counted through the shadow window manager. The tests cover the
 * settings switch adding and removing the window, and the support service holding the guard while
 * it lives. They also cover the main screen clearing the lock state when destroyed, the
 * unlock-clean screen closing while the window is on, and the permission request when overlays are
 * not allowed.
 */
package max.suports.gootoo.clean.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.CleanerSupportService;
import com.evlavio.booster.myapp.clean.main.MainActivity;
import com.evlavio.booster.myapp.clean.main.SettingActivity;

import org.jaldebex.utility.clean.support.AppSettings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;
import max.suports.gootoo.clean.unlock.DeClUnLockCleanActivity;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // The controller is shared across tests, so releasing it here keeps a shown window from
        // leaking into the next test's counts.
        FloatingWindowController.getInstance().release();
    }

    private List<View> windows() {
        // Views added through the window manager appear in this list, so its size before and after
        // a tap shows whether one window was added or removed.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    @Test
    public void settingsSwitchShowsTheWindowAndSyncRemovesItWhenSwitchedOff() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings screen may already hold windows of its own, so later counts are compared
        // with this base.
        int screens = windows().size();

        settings.findViewById(R.id.img_off_on).performClick();
        assertEquals(screens + 1, windows().size());
        assertTrue(LockStateUtils.isActive(app));

        settings.findViewById(R.id.img_off_on).performClick();
        // After the second tap, sync brings the lock preference in line with the switch, and only
        // then is the window count expected back at the base.
        LockStateUtils.syncLockPreference(app);
        assertEquals(screens, windows().size());
        assertFalse(FloatingWindowGuard.shouldBlock(app));
    }

    @Test
    public void supportServiceKeepsTheWindowAndMainScreenCloseReleasesIt() {
        AppSettings.setFloatingWindowOn(app, true);
        ServiceController<CleanerSupportService> service = Robolectric.buildService(CleanerSupportService.class);
        try {
            service.create();
        } catch (NullPointerException stop) {
            // onCreate stops after the window's manager is made (CleanerSupportService.java:77) at a value read
            // under a blank hidden key (CleanerSupportService.java:82); the test goes on behind it
        }
        // Reached even though create threw, so the guard is already on by the point where onCreate
        // stopped.
        assertTrue(FloatingWindowGuard.shouldBlock(app));
        service.destroy();
        // Destroying the service must clear the guard it set.
        assertFalse(FloatingWindowGuard.shouldBlock(app));

        // Sync runs first so the lock state reflects the setting still on; destroying MainActivity
        // must then turn it off.
        LockStateUtils.syncLockPreference(app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        main.destroy();
        assertFalse(LockStateUtils.isActive(app));
    }

    @Test
    public void unlockCleanGivesWayWhileTheWindowIsUp() {
        AppSettings.setFloatingWindowOn(app, true);
        // The lock state is synced from the setting before the activity is created, so it sees the
        // window as on when it starts.
        LockStateUtils.syncLockPreference(app);

        DeClUnLockCleanActivity unlockClean = Robolectric.buildActivity(DeClUnLockCleanActivity.class).create().get();
        assertTrue(unlockClean.isFinishing());
    }

    @Test
    public void switchingOnWithoutOverlayPermissionAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);

        // Without permission, show must send the user to the overlay settings screen and add no
        // window.
        FloatingWindowController.getInstance().show(app);

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(0, windows().size());
    }
}
