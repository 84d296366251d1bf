/*
 * Robolectric tests for the app manager screen. A user package and a system-flagged package are
 * installed into the shadow package manager before the activity is built. The tests then read the
 * list's adapter to check which packages each tab shows, what the uninstall button starts, and how
 * a package-removed broadcast prunes the list. setUp returns only once the adapter has rows or its
 * wait runs out, and every check reads that one adapter through shownPackages. Tab clicks and
 * removals therefore show up as changes in that adapter's contents.
 */
package com.evlavio.booster.myapp.clean.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.evlavio.booster.myapp.clean.R;

import org.jaldebex.utility.clean.service.GgCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagersActivityTest {
    private static final String USER_PKG = "com.example.notes";
    private static final String SYSTEM_PKG = "com.example.dialer";

    private AppManagersActivity activity;
    private AppListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Both packages must be installed before the activity is built, so its first load already
        // sees them.
        install(USER_PKG, "Notes", 0);
        install(SYSTEM_PKG, "Dialer", ApplicationInfo.FLAG_SYSTEM);
        // ad slot 12, shown once the list is loaded, stops at the ad database's blank name (OrmDBHelper.java:18):
        // the tests start behind it with the slot's interval used up, as right after it was shown
        GgCache.renderAd(12, null);
        activity = Robolectric.buildActivity(AppManagersActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.user_listview);
        adapter = (AppListAdapter) listView.getAdapter();
        // Polls up to 250 times at 20 ms, about 5 s of real time. Each round sleeps so background
        // work can run, then idles the main looper so posted results reach the adapter. The loop
        // exits as soon as a row appears; if none appears, the tests fail on their assertions
        // rather than here.
        for (int i = 0; i < 250 && adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Flags of 0 make a user app and FLAG_SYSTEM a system app; nonLocalizedLabel supplies the
     * label without needing a string resource.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Gathers every row's package name in adapter order, so assertions compare whole lists; an
     * empty adapter gives an empty list.
     */
    private List<String> shownPackages() {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            packages.add(((AppInfo) adapter.getItem(i)).getPackageName());
        }
        return packages;
    }

    @Test
    public void listsUserAppsWithNamesAndSystemAppsOnTheirTab() {
        // The default tab lists only the user package; the system package appears only after the
        // system tab is clicked.
        assertEquals(List.of(USER_PKG), shownPackages());
        assertEquals("Notes", ((AppInfo) adapter.getItem(0)).getLabel());

        activity.findViewById(R.id.system_app).performClick();
        assertEquals(List.of(SYSTEM_PKG), shownPackages());
    }

    @Test
    public void uninstallButtonSendsTheRequestForThatPackage() {
        // the request's action, category and data prefix are blank hidden strings (AppListAdapter.java:120-124)
        adapter.getView(0, null, null).findViewById(R.id.riple_uninstall).performClick();

        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the end of the data string is checked, so the assertion holds whatever prefix the
        // request carries.
        assertTrue(request.getDataString().endsWith(USER_PKG));
    }

    @Test
    public void removedPackageLeavesTheListAndStaysGoneAfterATabSwitch() {
        // starts behind the blank data scheme (AppManagersActivity.java:262) and the blank separator (:289-290):
        // the receiver is handed the broadcast directly, with one character before the package name
        AppManagersActivity.PackageRemovedReceiver receiver = activity.new PackageRemovedReceiver();
        receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse(":" + USER_PKG)));
        // The row is gone without idling the looper, so the receiver updates the adapter
        // synchronously.
        assertEquals(List.of(), shownPackages());

        // Switching away and back reloads the user tab, which shows that the removal is kept in
        // the data the tab reloads from, not only in the current rows.
        activity.findViewById(R.id.system_app).performClick();
        activity.findViewById(R.id.user_app).performClick();
        assertEquals(List.of(), shownPackages());
    }

    @Test
    public void appRemovedWhileTheOtherTabIsShownStaysGone() {
        // Here the removal arrives while the system tab owns the adapter, so the user list is
        // pruned while it is off screen.
        activity.findViewById(R.id.system_app).performClick();
        // starts behind the same blank scheme and separator as the case above
        activity.new PackageRemovedReceiver().onReceive(activity,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse(":" + USER_PKG)));

        activity.findViewById(R.id.user_app).performClick();
        assertEquals(List.of(), shownPackages());
    }
}
