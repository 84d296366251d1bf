/*
 * Drives the lock-service row of the app-lock settings screen. With the service not running, one
 * tap starts AppLockService and turns the switch image on. Once the shadow activity manager
 * reports the service as running, a second tap stops it and turns the switch off. The switch state
 * is read from the resource id its drawable was made from.
 */
package max.suports.gootoo.clean.applock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.ImageView;

import com.evlavio.booster.myapp.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockSettingActivityTest {

    @Test
    public void lockServiceRowStartsTheServiceAndStopsItWhenRunning() {
        AppLockSettingActivity activity = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        ImageView lockSwitch = activity.findViewById(R.id.iv_applock);
        assertEquals(R.drawable.switch_off, shadowOf(lockSwitch.getDrawable()).getCreatedFromResId());
        // Drops services started while the screen was set up, so the next started service is the
        // one the tap caused.
        shadowOf(activity).clearStartedServices();

        activity.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(AppLockService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_on, shadowOf(lockSwitch.getDrawable()).getCreatedFromResId());

        // The activity's choice between starting and stopping follows the running-service list, so
        // the test fills that list itself with one entry for AppLockService before the second tap.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, AppLockService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        activity.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(AppLockService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_off, shadowOf(lockSwitch.getDrawable()).getCreatedFromResId());
    }
}
