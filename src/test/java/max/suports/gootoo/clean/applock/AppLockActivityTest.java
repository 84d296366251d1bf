/*
 * Installs a fake launchable app, opens AppLockActivity and waits until its expandable list has an
 * adapter. It then finds the app's index in group 0's list and taps that child row. The test
 * expects the package in AppLockStore, a locked flag in the list, and a start of AppLockService.
 */
package max.suports.gootoo.clean.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {
    /**
     * Package-private so other tests in this package can install and look up the same app.
     */
    static final String PKG = "com.example.notes";

    /** Installs a launchable app with the given name. */
    static void installLauncherApp(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = pkg;
        resolveInfo.activityInfo.name = pkg + ".Main";
        resolveInfo.activityInfo.applicationInfo = info.applicationInfo;
        resolveInfo.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);
    }

    @Test
    public void tappingAnAppLocksItInTheStoreAndStartsTheLockService() throws Exception {
        installLauncherApp(PKG, "Notes");
        // starts behind the shared blank key: KEY_FIRST_LAUNCH (read at AppLockActivity.java:284) is the same blank
        // key in the same blank-named prefs file as the app's other values, which hold a String there by now
        ActivityController<AppLockActivity> controller = Robolectric.buildActivity(AppLockActivity.class);
        AppUtils.saveBoolean(RuntimeEnvironment.getApplication(), PasswordKeys.KEY_FIRST_LAUNCH, true);
        AppLockActivity activity = controller.setup().get();
        ExpandableListView listView = activity.findViewById(R.id.el_listview);
        // Waits at most 250 × 20 ms = 5 s for the adapter, idling the main looper each time so
        // work posted to the main thread can run.
        for (int i = 0; i < 250 && listView.getExpandableListAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Group 0's data is read as a list of AppInfo rows.
        List<?> apps = (List<?>) listView.getExpandableListAdapter().getGroup(0);
        int row = -1;
        // Keeps the index of the last row whose packageName matches; row stays -1 if the app is
        // missing.
        for (int i = 0; i < apps.size(); i++) {
            if (PKG.equals(((AppInfo) apps.get(i)).packageName)) {
                row = i;
            }
        }

        // Cleared so the next started service seen is the one caused by the tap.
        shadowOf(activity).clearStartedServices();

        // Flat position 0 is group 0's header, so child row sits at position 1 + row.
        listView.performItemClick(null, 1 + row, 0);

        // A fresh AppLockStore on the same context must list the package, so the lock is stored,
        // not only flagged in memory.
        assertTrue(new AppLockStore(activity).queryItems().contains(PKG));
        assertTrue(((AppInfo) apps.get(0)).locked);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(AppLockService.class.getName(), service.getComponent().getClassName());
    }
}
