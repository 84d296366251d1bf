/*
 * Tests the clean run shown after unlock and from the shortcut. Before each test, one package is
 * installed and reported as running a service in pid 4242. A shadow gives every process 2048 in
 * otherPrivateDirty, so the clean finds one background app with memory to free. A full run must
 * kill that package's background processes, then, after five seconds of looper time, open
 * TurboSplashActivity and finish. Leaving before the animation ends must open nothing. The last
 * test fills the toast pager and clicks its middle page.
 */
package max.suports.gootoo.clean.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.main.ShortCutActivity;
import com.evlavio.booster.myapp.clean.main.TurboSplashActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Registers ProcessMemory in place of Robolectric's ActivityManager shadow for every test in the
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeClUnLockCleanActivityTest.ProcessMemory.class)
public class DeClUnLockCleanActivityTest {
    private static final String VICTIM = "com.example.victim";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's memory figures for a running process (Robolectric has none of its own). */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.otherPrivateDirty = 2048;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Before
    public void runningApp() {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = VICTIM;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = VICTIM;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = VICTIM;
        service.pid = 4242;
        service.service = new ComponentName(VICTIM, VICTIM + ".Sync");
        // Makes this the only running service the activity manager reports, so VICTIM is the one
        // candidate for the clean.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(service));
    }

    private void killsAndGoesOnToTheResult(Activity clean) {
        // The shadow records the package last passed to killBackgroundProcesses, so this shows the
        // clean targeted VICTIM.
        assertEquals(VICTIM, shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // Five seconds of looper time let the animation and its delayed steps run before the next
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(TurboSplashActivity.class.getName(),
                shadowOf(clean).getNextStartedActivity().getComponent().getClassName());
        assertTrue(clean.isFinishing());
    }

    private Intent unlockClean() {
        Intent intent = new Intent(app, DeClUnLockCleanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
        return intent;
    }

    @Test
    public void unlockCleanKillsBackgroundAppsThenShowsTheResult() {
        killsAndGoesOnToTheResult(Robolectric.buildActivity(DeClUnLockCleanActivity.class, unlockClean()).setup().get());
    }

    @Test
    public void leavingBeforeTheAnimationEndsOpensNothing() {
        // The whole lifecycle runs to destroy before the looper advances, so any delayed step
        // posted at start finds the activity gone.
        Activity clean = Robolectric.buildActivity(DeClUnLockCleanActivity.class, unlockClean()).create().start()
                .resume().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertNull(shadowOf(clean).getNextStartedActivity());
    }

    @Test
    public void shortcutCleanDoesTheSame() {
        killsAndGoesOnToTheResult(Robolectric.buildActivity(ShortCutActivity.class,
                new Intent(app, ShortCutActivity.class)).setup().get());
    }

    @Test
    public void toastPagerFillsAllThreePages() {
        // A one-element array lets the lambda record the click, since it cannot assign a local
        // variable.
        boolean[] opened = new boolean[1];
        UnlockToastPagerAdapter pager = new UnlockToastPagerAdapter(app, () -> opened[0] = true);
        FrameLayout container = new FrameLayout(app);
        // instantiateItem adds each page's view to the container, so a count of 3 gives three
        // children.
        for (int page = 0; page < pager.getCount(); page++) {
            pager.instantiateItem(container, page);
        }
        assertEquals(3, container.getChildCount());
        // Only the second page is wired to the callback in this check; clicking it must set
        // opened[0].
        container.getChildAt(1).performClick();
        assertTrue(opened[0]);
    }
}
