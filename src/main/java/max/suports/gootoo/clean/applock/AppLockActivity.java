/*
 * Shows every launchable app in an expandable list where the user turns a lock on or off per app,
 * keeping the choices in AppLockStore. onCreate sets up views, asks for usage access, then loads
 * apps on a worker thread. loadInstalledApps fills allApps, the first run adds a preset set of
 * packages to the store, and markLockedApps moves stored packages into lockedApps. The worker then
 * posts MSG_LOAD_FINISH so refreshView builds the adapter on the main thread. From then on, the
 * click handler edits both lists and the store, and starts or stops the lock service depending on
 * whether any lock remains.
 */
package max.suports.gootoo.clean.applock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.ToastUtils;
import com.evlavio.booster.myapp.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jaldebex.utility.clean.utils.LocationInfoBean;

/**
 * AppLock Activity — list all launchable apps with lock toggles.
 * Default: a preset list of apps is locked on first launch.
 */
public class AppLockActivity extends TrackedActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Message codes for handleMessage: 1 shows the loading overlay, 2 builds the list once
     * background loading has finished.
     */
    private static final int MSG_SHOW_LOADING = 1;
    private static final int MSG_LOAD_FINISH = 2;

    /**
     * Holds the locked package names; created in onCreate before the load thread starts, because
     * the worker reads and writes it.
     */
    private AppLockStore lockStore = null;
    /**
     * Holds only unlocked apps until refreshView puts lockedApps in front of it; after that it
     * holds every app, locked ones first.
     */
    private List<AppInfo> allApps;
    /**
     * Apps whose package is in the store, each with locked set to true; the adapter receives this
     * list alongside allApps.
     */
    private List<AppInfo> lockedApps;
    private AppLockAdapter adapter;
    private ExpandableListView listView;
    private LinearLayout groupHeadLayout;
    private TextView titleView, nameView, childCountView, countView;
    private LinearLayout loadingLayout;
    private String launchSource = "";
    private Handler handler;
    /**
     * Read in onCreate with a default of true; refreshView stores false, so the preset packages
     * are added only on the first completed load.
     */
    private boolean firstLaunch;

    /**
     * True when at least one activity answers the usage-access settings intent; any exception
     * gives false. onCreate uses this to choose between opening that screen and showing an error
     * toast.
     */
    private boolean isUsageAccessAvailable(Context context) {
        boolean result = false;
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the worker thread and touches no views. Presets are added to the store before
     * markLockedApps reads it back, so on the first run preset apps already land in lockedApps.
     */
    private void loadLockedAppsInBackground() {
        loadInstalledApps();
        if (firstLaunch) {
            for (int i = 0; i < allApps.size(); i++) {
                String pkg = allApps.get(i).packageName;
                if (TextUtils.isEmpty(pkg)) {
                    continue;
                }
                // Each line compares the package with one preset name and stores it on a match; an
                // app matching no preset is left unlocked.
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
                if (pkg.equals(StringCipher.decrypt(""))) lockStore.addItem(pkg);
            }
        }

        markLockedApps();
    }

    /**
     * Runs on the main thread after loading. With 2 locked and 10 unlocked apps, allApps becomes
     * 12 entries with the locked ones at indices 0 and 1. The lock service runs only while at
     * least one app is locked.
     */
    private void refreshView() {
        AppUtils.saveBoolean(this, PasswordKeys.KEY_FIRST_LAUNCH, false);
        if (lockedApps.size() > 0) {
            AppLockManager.getInstance().startLockService(this);
        } else {
            AppLockManager.getInstance().stopLockService(this);
        }

        groupHeadLayout.setVisibility(View.GONE);
        allApps.addAll(0, lockedApps);
        adapter = new AppLockAdapter(this, allApps, lockedApps);
        listView.setAdapter(adapter);

        nameView.setText(getResources().getString(R.string.the_lock_apps));
        // The total shown is allApps.size(), which now includes the locked apps prepended above.
        childCountView.setText(getResources().getString(R.string.the_app_selected_count, adapter.countSelected(0), allApps.size()));
        countView.setText(String.valueOf(adapter.countSelected(0)) + StringCipher.decrypt(""));

        // Locking stores the package, flags the entry, adds it to lockedApps and moves it to the
        // front of allApps. Unlocking reverses this and moves the entry to the end. childPosition
        // is used directly as the index into allApps.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                AppInfo appInfo = (AppInfo) ((List) adapter.getGroup(groupPosition)).get(childPosition);
                if (!appInfo.locked) {
                    lockStore.addItem(appInfo.packageName);
                    appInfo.locked = true;
                    lockedApps.add(appInfo);
                    allApps.remove(childPosition);
                    allApps.add(0, appInfo);
                    adapter.notifyDataSetChanged();
                } else {
                    lockStore.removeItem(appInfo.packageName);
                    lockedApps.remove(appInfo);
                    appInfo.locked = false;
                    allApps.remove(childPosition);
                    allApps.add(appInfo);
                    adapter.notifyDataSetChanged();
                }
                // Header labels are refreshed only for clicks in group 0; the count badge below is
                // refreshed for every click.
                if (groupPosition == 0) {
                    nameView.setText(getResources().getString(R.string.the_lock_apps));
                    childCountView.setText(getResources().getString(R.string.the_app_selected_count, adapter.countSelected(0), allApps.size()));
                }
                countView.setText(String.valueOf(adapter.countSelected(0)) + StringCipher.decrypt(""));

                // Unlocking the last locked app stops the service; locking any app starts it.
                if (lockedApps.size() > 0) {
                    AppLockManager.getInstance().startLockService(AppLockActivity.this);
                } else {
                    AppLockManager.getInstance().stopLockService(AppLockActivity.this);
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

        // Opens group 0 when it has children, otherwise falls back to group 1.
        if (adapter.getChildrenCount(0) > 0) {
            listView.expandGroup(0);
        } else {
            listView.expandGroup(1);
        }
        // Hides the overlay shown for MSG_SHOW_LOADING, which was queued before the worker thread
        // started.
        loadingLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        groupHeadLayout = (LinearLayout) findViewById(R.id.layout_grouphead);
        nameView = (TextView) findViewById(R.id.tv_name);
        childCountView = (TextView) findViewById(R.id.tv_childcount);
        listView = (ExpandableListView) findViewById(R.id.el_listview);
        loadingLayout = (LinearLayout) findViewById(R.id.rl_loading);
        groupHeadLayout.setVisibility(View.GONE);
        countView = (TextView) findViewById(R.id.tv_number);
        findViewById(R.id.ll_lockhead).setOnClickListener(this);
    }

    /**
     * Collects the activities that have MAIN and LAUNCHER. It skips entries with an empty package
     * or label and one excluded package, and uses the launcher drawable when the icon lookup
     * throws. It appends without clearing allApps, and a package with several launcher activities
     * gives several entries.
     */
    public void loadInstalledApps() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkg = resolveInfo.activityInfo.packageName;
            String appName = resolveInfo.loadLabel(packageManager).toString();
            if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(appName)) {
                continue;
            }
            if (pkg.equals(StringCipher.decrypt(""))) {
                continue;
            }

            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(pkg);
            appInfo.setAppName(appName);
            try {
                appInfo.setIcon(packageManager.getApplicationIcon(pkg));
            } catch (PackageManager.NameNotFoundException e) {
                appInfo.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
                e.printStackTrace();
            }

            allApps.add(appInfo);
        }
    }

    /**
     * Only MODE_ALLOWED for this app's uid counts as granted; below KitKat the method always
     * returns false.
     */
    public boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(StringCipher.decrypt(""),
                    android.os.Process.myUid(), getPackageName());
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
        return false;
    }

    /**
     * Walks allApps with an iterator so matches can be removed during the scan. Each stored
     * package moves its AppInfo into lockedApps. Stored packages that are not in allApps are
     * ignored.
     */
    protected void markLockedApps() {
        List<String> lockedPackages = lockStore.queryItems();
        Iterator<AppInfo> iter = allApps.iterator();
        while (iter.hasNext()) {
            AppInfo appInfo = iter.next();
            if (lockedPackages.contains(appInfo.packageName)) {
                appInfo.locked = true;
                lockedApps.add(appInfo);
                iter.remove();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                showLoading();
                break;
            case MSG_LOAD_FINISH:
                refreshView();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * For either of two launch sources, MainActivity is brought back with CLEAR_TOP and an extra
     * before the normal back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (StringCipher.decrypt("").equals(launchSource) || StringCipher.decrypt("").equals(launchSource)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_lockhead: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Order matters here. Views are found before anything uses them, and lockStore, both lists and
     * the handler exist before the worker thread reads them or posts to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        launchSource = getIntent().getStringExtra(StringCipher.decrypt(""));
        initViews();

        // Ask for usage access, needed to detect the foreground app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the service finds the foreground app through usage stats, so the
            // user is sent to the access screen when the permission is missing.
            if (isUsageAccessAvailable(this)) {
                if (!hasUsageStatsPermission(this)) {
                    ToastUtils.showToast(R.string.app_lock_permission);
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                }
            } else {
                ToastUtils.showToast(R.string.app_lock_permission_error);
            }
        }

        lockStore = new AppLockStore(this);
        allApps = new ArrayList<AppInfo>();
        lockedApps = new ArrayList<AppInfo>();

        handler = new Handler(this);
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        // Read on the main thread before the worker starts, so the worker sees the stored value.
        firstLaunch = AppUtils.getBoolean(this, PasswordKeys.KEY_FIRST_LAUNCH, true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                loadLockedAppsInBackground();
                handler.sendEmptyMessage(MSG_LOAD_FINISH);
            }
        }).start();

        // Umeng analytics
        LocationInfoBean infoBean = new LocationInfoBean(this);
        // The analytics event carries one entry whose value is the id from LocationInfoBean, or
        // its default.
        HashMap<String, String> map = new HashMap<String, String>();
        String eventLabel = StringCipher.decrypt("");
        map.put(eventLabel, infoBean.getIdOrDefault());
        MobclickAgent.onEvent(this, CommonKeys.EVENT_APP_LOCK, map);
    }

    /**
     * Drops queued handler messages, so a pending show-loading or load-finished message is not
     * handled after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Opens the lock settings screen; the view argument is not used.
     */
    public void setClick(View v) {
        startActivity(new Intent(this, AppLockSettingActivity.class));
    }
}
