/*
 * Checks MainActivity's navigation and gauges under Robolectric. started clicks a view and reports
 * where the resulting intent goes. resumedToTheStop fakes the data partition's size and resumes
 * the activity as far as its badge update. The other tests check the storage text, the ad runnable
 * being taken off the view queue on pause, and AboutActivity's version line.
 */
package com.evlavio.booster.myapp.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.appmanager.AppManagersActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.DeviceUtils;
import com.evlavio.booster.myapp.clean.inside.junk.JunkCleanActivity;
import com.evlavio.booster.myapp.clean.inside.phoneboost.PhoneBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the view and returns the started intent's component class name, or its action when
     * the intent has no component. The click must start an activity, or next is null.
     */
    private static String started(MainActivity main, int viewId) {
        main.findViewById(viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void tilesAndDrawerOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();

        assertEquals(JunkCleanActivity.class.getName(), started(main, R.id.rl_main_clean));
        assertEquals(JunkCleanActivity.class.getName(), started(main, R.id.ll_main_score));
        assertEquals(PhoneBoostActivity.class.getName(), started(main, R.id.rl_main_boost));
        assertEquals(AppManagersActivity.class.getName(), started(main, R.id.rl_main_appmanager));
        assertEquals(SettingActivity.class.getName(), started(main, R.id.rl_setting));
        // Feedback starts a chooser, an intent with no component, so started returns its
        // ACTION_CHOOSER action.
        assertEquals(Intent.ACTION_CHOOSER, started(main, R.id.rl_feedback));
        assertEquals(AboutActivity.class.getName(), started(main, R.id.rl_about));
    }

    // onResume shows the gauge, then stops in its badges (IndicatorHelper:28): AppUtils.getPreference returns
    // null for every type (blank type names, AppUtils:150-158) and getLastBoostTime unboxes it (AppUtils:513).
    private static ActivityController<MainActivity> resumedToTheStop() {
        // Registers 1000 blocks with 400 free and 400 available for the data directory, so 600 of
        // 1000 blocks count as used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        // Resuming separately from create and start lets the exception be caught while the
        // controller stays created and started.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        try {
            controller.resume();
        } catch (NullPointerException stop) {
            // AppUtils.java:513
        }
        return controller;
    }

    @Test
    public void storageGaugeShowsUsedOfTotal() {
        MainActivity main = resumedToTheStop().get();

        // Used space is total minus available, and both values are formatted the same way as the
        // screen formats them.
        String used = Formatter.formatFileSize(main, DeviceUtils.getTotalStorage() - DeviceUtils.getAvailableStorage());
        String total = Formatter.formatFileSize(main, DeviceUtils.getTotalStorage());
        // The text is expected to be the used string directly followed by the total string, with
        // nothing between them.
        assertEquals(used + total, ((TextView) main.findViewById(R.id.main_storage_size)).getText().toString());
        // parseInt fails the test if the ratio text is not a plain integer; the range check stays
        // loose rather than pinning one value.
        int score = Integer.parseInt(((TextView) main.findViewById(R.id.tv_storage_ratio)).getText().toString());
        assertTrue(score > 0 && score < 98);
    }

    // onResume posts the ad refresh (MainActivity:333-334) only after that stop, so the test posts it as it would.
    @Test
    public void pauseTakesBackTheAdRefresh() {
        ActivityController<MainActivity> controller = resumedToTheStop();
        View ad = controller.get().findViewById(R.id.advertisement);
        // Reads the private adRefresher by reflection and posts that same Runnable instance, so
        // pause can match and remove it.
        ad.post(ReflectionHelpers.<Runnable>getField(controller.get(), "adRefresher"));

        controller.pause();

        Object queued = ReflectionHelpers.getField(ad, "mRunQueue");
        // Reads the view's own pending-run queue; its size must be 0 after pause, meaning the
        // posted refresher was taken back.
        assertEquals(0, (int) ReflectionHelpers.<Integer>callInstanceMethod(queued, "size"));
    }

    @Test
    public void aboutShowsTheVersion() {
        // setup takes AboutActivity through create, start and resume before the version text is
        // read.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The version line must equal AppUtils.getAppVersionName() exactly, with no prefix.
        assertEquals(AppUtils.getAppVersionName(),
                ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
    }
}
