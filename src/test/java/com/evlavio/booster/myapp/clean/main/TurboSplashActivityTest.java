/*
 * Checks TurboSplashActivity's launch routes without resuming it. A start with extras checks the
 * version text, the order of the two services started, and a delayed jump to MainActivity driven
 * by the main looper clock. A second test sets launchSource and targetName by reflection and calls
 * launchTarget directly, to check the intent sent to JunkCleanActivity.
 */
package com.evlavio.booster.myapp.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.CleanerSupportService;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.inside.junk.JunkCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TurboSplashActivityTest {

    // onResume stops at its banner (TurboSplashActivity:191) and the launcher start's interstitial after the wait
    // (:525) stops the same way: the ad database has a blank name (OrmDBHelper:18). The tests stop before resume.
    private static TurboSplashActivity create(Intent intent) {
        return Robolectric.buildActivity(TurboSplashActivity.class, intent).create().start().get();
    }

    // As CleanerNotifier's buttons start it: source and target share one blank key (:163, :165), so the source
    // read is the target's name, no ad is asked for, and the route ends at the main screen.
    @Test
    public void notificationStart_showsVersionStartsServicesWaitsThenOpensMainScreen() {
        // Both extras use the same key, and a Bundle keeps only the last value per key, so the
        // intent carries just JunkCleanActivity's simple name.
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), TurboSplashActivity.class)
                .putExtra("", "").putExtra("", JunkCleanActivity.class.getSimpleName());
        // Clears earlier starts so the two getNextStartedService calls see this splash's starts in
        // order: support service first, then local service.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        TurboSplashActivity splash = create(fromNotification);

        assertEquals(AppUtils.getAppVersionName(),
                ((TextView) splash.findViewById(R.id.app_version)).getText().toString());
        assertEquals(CleanerSupportService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(CleanerLocalService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());

        // At 2 s of main-looper time nothing has started yet, so the wait is longer than 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // By 4 s in total the main screen has started and the splash is finishing, so the wait is
        // at most 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // Behind the shared blank key: the pair the notification's junk-clean button means.
    @Test
    public void notificationTarget_opensJunkCleanWithTheFlagItReads() {
        // A plain launcher intent; the two fields are set afterwards, so only launchTarget decides
        // the route.
        TurboSplashActivity splash = create(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ReflectionHelpers.setField(splash, "launchSource", "");
        ReflectionHelpers.setField(splash, "targetName", JunkCleanActivity.class.getSimpleName());

        ReflectionHelpers.callInstanceMethod(splash, "launchTarget");

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), next.getComponent().getClassName());
        // EXTRA_LAUNCH_FLAG true is the same flag PhoneBoostActivityTest sets to mark a screen
        // opened from outside.
        assertTrue(next.getBooleanExtra(CommonKeys.EXTRA_LAUNCH_FLAG, false));
    }
}
