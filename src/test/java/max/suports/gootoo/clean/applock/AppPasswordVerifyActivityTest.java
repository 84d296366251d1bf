/*
 * Tests the verify screen shown over a locked app. The screen is opened for a package installed as
 * a launcher app, the password "1234" is saved, and digits are tapped on its keypad through
 * SetPasswordActivityTest's helpers. A right entry broadcasts the unlock action with the package
 * name and finishes the screen. Each of four wrong entries shows the mistake toast and keeps the
 * screen open; the fifth shows the five-mistakes toast and finishes it.
 */
package max.suports.gootoo.clean.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;

import org.jaldebex.utility.clean.service.GgCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPasswordVerifyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPasswordVerifyActivity activity;

    @Before
    public void setUp() {
        // Reuses AppLockActivityTest's package and install helper so the screen can find the
        // locked app by PKG.
        AppLockActivityTest.installLauncherApp(AppLockActivityTest.PKG, "Notes");
        // ad slot 13, rendered on resume, stops at the ad database's blank name (OrmDBHelper.java:18): the test
        // starts behind it with the slot's interval used up, as right after it was shown
        GgCache.renderAd(13, null);
        // The package name goes in the extra the service puts on the verify intent, so the screen
        // knows which app to unlock.
        Intent intent = new Intent(app, AppPasswordVerifyActivity.class)
                .putExtra(PasswordKeys.EXTRA_PACKAGE_NAME, AppLockActivityTest.PKG);
        activity = Robolectric.buildActivity(AppPasswordVerifyActivity.class, intent).setup().get();
        // Saved after setup, so the test relies on the password being read when an entry is
        // checked, not when the screen is created.
        AppUtils.saveString(app, PasswordKeys.KEY_PASSWORD, "1234");
    }

    @Test
    public void rightPasswordTellsTheServiceThatAppIsUnlocked() {
        SetPasswordActivityTest.type(activity, "1234");

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is examined, since others may have been sent during setup.
        Intent unlocked = broadcasts.get(broadcasts.size() - 1);
        assertEquals(PasswordKeys.ACTION_APP_UNLOCKED, unlocked.getAction());
        assertEquals(AppLockActivityTest.PKG, unlocked.getStringExtra(PasswordKeys.EXTRA_PACKAGE_NAME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fifthWrongPasswordLeavesTheLockedApp() {
        for (int attempt = 1; attempt <= 4; attempt++) {
            SetPasswordActivityTest.type(activity, "0000");
            // Each wrong entry is followed by the keypad's one-second reset, so the next four taps
            // start a fresh entry instead of adding to the old one.
            SetPasswordActivityTest.waitForReset();
            assertEquals(activity.getString(R.string.password_setting_mistake), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }

        // No reset follows the fifth entry, because the screen is expected to finish at once.
        SetPasswordActivityTest.type(activity, "0000");

        // the home-screen request's action and categories are blank hidden strings (AppPasswordVerifyActivity.java:58-63)
        assertEquals(activity.getString(R.string.the_password_mistake_five), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
