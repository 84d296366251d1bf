/*
 * Robolectric tests of what the settings screen and AppSettings store. The first test reads the
 * defaults before clicking, so it expects a fresh application's preferences: both toggle rows
 * shown and APK clean off. It then checks that the clicks turn on the features and fallbacks that
 * FeatureFlags and AppSettings read. The second test checks that the two stored times read back as
 * written.
 */
package org.jaldebex.utility.clean.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.main.FeatureFlags;
import com.evlavio.booster.myapp.clean.main.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void theSettingsTogglesDecideTheFeatures() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_apk_clean_on_off).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_unlock_on_off).getVisibility());
        // Starts off, so the click below is what turns it on.
        assertFalse(FeatureFlags.isApkCleanOn(app));

        settings.findViewById(R.id.f1_appclean_img_off_on).performClick();
        settings.findViewById(R.id.img_unlock_off_on).performClick();

        assertTrue(FeatureFlags.isApkCleanOn(app));
        // After the two clicks the notify and clean fallbacks read true; their values before the
        // clicks are not checked.
        assertTrue(AppSettings.getNotifySwitchFallback(app));
        assertTrue(AppSettings.getCleanSwitchFallback(app));
    }

    @Test
    public void timesStoredUnderOneNameAreReadUnderTheOther() {
        Application app = RuntimeEnvironment.getApplication();
        // the application's start stores the first launch time
        assertTrue(AppSettings.getFirstLaunchTime(app) > 0);

        // Two different values, so getters that read the wrong key would fail the asserts.
        AppSettings.setLastCallPopupTime(app, 1234L);
        AppSettings.setLastWifiPageTime(app, 5678L);

        assertEquals(1234L, AppSettings.getLastCallPopupTime(app));
        assertEquals(5678L, AppSettings.getLastWifiPageTime(app));
    }
}
