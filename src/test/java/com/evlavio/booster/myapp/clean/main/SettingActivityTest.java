/*
 * Checks SettingActivity's switches against AppSettings. The stored states are set before the
 * activity is built, so the screen reads them during setup. Clicks are made through performClick,
 * and each switch's image is compared by the drawable resource it was created from. A second test
 * checks that turning the shortcut off sends a broadcast naming the quick-clean shortcut.
 */
package com.evlavio.booster.myapp.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.evlavio.booster.myapp.clean.R;

import org.jaldebex.utility.clean.support.AppSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Uses the Robolectric drawable shadow to return the resource id the ImageView's image came
     * from, so a switch state compares as R.drawable.switch_on or switch_off.
     */
    private static int shown(SettingActivity settings, int switchId) {
        return shadowOf(((ImageView) settings.findViewById(switchId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesShowTheStoredStateAndFlipIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the activity is built; the floating-window switch is left unset and is
        // expected to show off.
        AppSettings.setUnlockCleanOn(app, true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals(R.drawable.switch_on, shown(settings, R.id.img_unlock_off_on));
        assertEquals(R.drawable.switch_off, shown(settings, R.id.img_off_on));

        // Each click flips one switch: unlock clean goes on to off, floating window goes off to
        // on, and APK clean is expected on afterwards.
        settings.findViewById(R.id.img_unlock_off_on).performClick();
        settings.findViewById(R.id.img_off_on).performClick();
        settings.findViewById(R.id.f1_appclean_img_off_on).performClick();

        assertEquals(R.drawable.switch_off, shown(settings, R.id.img_unlock_off_on));
        assertFalse(AppSettings.isUnlockCleanOn(app));
        assertEquals(R.drawable.switch_on, shown(settings, R.id.img_off_on));
        assertTrue(AppSettings.isFloatingWindowOn(app));
        // Turning the floating window on also starts the overlay-permission settings screen, which
        // is recorded on the application's shadow.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(R.drawable.switch_on, shown(settings, R.id.f1_appclean_img_off_on));
        assertTrue(AppSettings.isApkCleanOn(app));
    }

    @Test
    public void shortcutOffRemovesTheQuickCleanShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        // The shortcut is stored as on before creation, so the single click below turns it off.
        AppSettings.setShortcutOn(app, true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.img_short_off_on).performClick();

        // Only the last broadcast is checked, so broadcasts sent earlier during setup do not
        // affect the result.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getString(R.string.quick_clenk_name),
                sent.get(sent.size() - 1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}
