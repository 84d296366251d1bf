/*
 * Shows installed packages split into user and system apps, with two tabs to switch between them.
 * onCreate builds the views, logs an analytics event, registers a receiver for package removals
 * and then calls loadApps. That method scans packages on a worker thread and, back on the UI
 * thread, shows an ad, fills the adapter with user apps and dismisses the progress dialog.
 * userApps and systemApps are shared by the worker, the tab handler and the removal receiver, and
 * the adapter keeps its own copy of whichever one is shown, so a removal has to update both. Back
 * navigation and teardown both depend on the source extra taken from the launching Intent.
 */
package com.evlavio.booster.myapp.clean.appmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.service.GgCache;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class AppManagersActivity extends TrackedActivity implements
        View.OnClickListener {

    private AppListAdapter adapter;
    private View systemIndicator;
    private View userIndicator;
    private TextView systemAppTab;
    private ListView listView;
    /**
     * Filled by queryPackages on the worker thread; read on the UI thread by tab switches and by
     * the removal receiver.
     */
    private List<AppInfo> userApps;
    private List<AppInfo> systemApps;
    private TextView userAppTab;
    /**
     * Resolved by reflection in queryPackages; it takes a package name and an
     * IPackageStatsObserver and reports sizes through the observer.
     */
    private Method packageStatsMethod;
    /**
     * Extra from the launching Intent; it decides whether back opens MainActivity and whether ad
     * slot 12 is released on destroy.
     */
    private String source;
    private PackageRemovedReceiver packageRemovedReceiver;
    /**
     * Created by showProgress and set to null after it is dismissed, which keeps the load callback
     * and onDestroy from dismissing it twice.
     */
    private ProgressDialog progressDialog;

    /**
     * The dialog is shown before the thread starts, because loading an icon and a label for every
     * package takes time. Any exception from the scan is caught and ignored, and then no UI update
     * is posted.
     */
    private void loadApps() {
        showProgress();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    queryPackages();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The activity may have finished during the scan; in that case the ad
                            // and the view updates are skipped.
                            if (AppManagersActivity.this.isFinishing()) {
                                return;
                            }

                            showAd();

                            if (null != listView && null != adapter) {
                                // After loading, the list always shows user apps, which matches
                                // the user tab.
                                adapter.clear();
                                adapter.addApps(userApps);
                                adapter.notifyDataSetInvalidated();
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                }

            }
        }).start();
    }

    private void showAd(){
        // Uses ad slot 12, the same id onDestroy releases; the click listener does nothing.
        GgCache.showAd(12, getApplicationContext(), new AdCache.AdClickedListener() {
            @Override
            public void onClicked() {

            }
        });

    }

    private void showProgress(){
        progressDialog = new ProgressDialog(AppManagersActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        // The dialog cannot be cancelled, so it stays until loadApps or onDestroy dismisses it;
        // show is skipped if the activity is already finishing.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        if (!this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Runs on the worker thread: it clears both lists, then sorts every installed package except
     * this app into the user list or the system list.
     */
    private void queryPackages() {
        userApps.clear();
        systemApps.clear();
        PackageManager packageManager = getPackageManager();

        List<PackageInfo> packages = packageManager.getInstalledPackages(0);


        try {
            // If the method is not found, the stack trace is printed and packageStatsMethod keeps
            // its earlier value.
            packageStatsMethod = getPackageManager().getClass().getMethod(StringCipher.decrypt(""), String.class,
                    IPackageStatsObserver.class);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        String currentPackage = this.getApplicationContext().getPackageName();
        for (PackageInfo info : packages) {
            String pkgName = info.packageName;
            if (TextUtils.equals(currentPackage, pkgName)) {
                continue;
            }

            final AppInfo appInfo = new AppInfo();
            appInfo.setIcon(info.applicationInfo
                    .loadIcon(packageManager));
            int flags = info.applicationInfo.flags;

            appInfo.setUid(info.applicationInfo.uid);

            // FLAG_SYSTEM set means a system app, so a package with flags containing FLAG_SYSTEM
            // gets false here.
            appInfo.setUserApp((flags & ApplicationInfo.FLAG_SYSTEM) != 0?false:true);

            // A package installed on external storage is marked not enabled.
            appInfo.setEnabled((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) !=0?false:true);
            appInfo.setLabel(info.applicationInfo.loadLabel(packageManager).toString());
            appInfo.setPackageName(pkgName);
            appInfo.setVersionName(info.versionName);

            try {

                // The stored size is cache + code + data, for example 1 MB + 4 MB + 2 MB gives 7
                // MB. The observer reports later, so sizes may fill in after the row is shown. Any
                // exception from the call, including one from a null method, is ignored and leaves
                // the size at 0.
                packageStatsMethod.invoke(getPackageManager(), pkgName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats,
                                                    boolean succeeded) {
                        // The callback arrives on a thread other than the scan thread, which is
                        // why the write is made under a lock on appInfo.
                        synchronized (appInfo) {
                            appInfo.setCacheSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                        }
                    }
                });
            } catch (Exception e) {
            }

            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
                systemApps.add(appInfo);
            } else {
                appInfo.setUserApp(true);
                userApps.add(appInfo);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back title goes back; each tab toggles its underline indicator and swaps the
        // adapter's contents for the matching list.
        switch (view.getId()) {
            case R.id.user_title:
                onBackPressed();
                break;
            case R.id.user_app:
                userIndicator.setVisibility(View.VISIBLE);
                systemIndicator.setVisibility(View.INVISIBLE);
                if (null != adapter) {
                    adapter.clear();
                    adapter.addApps(userApps);
                    adapter.notifyDataSetInvalidated();
                }

                break;
            case R.id.system_app:
                userIndicator.setVisibility(View.INVISIBLE);
                systemIndicator.setVisibility(View.VISIBLE);
                if (null != adapter) {
                    adapter.clear();
                    adapter.addApps(systemApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        // Read first so that onBackPressed and onDestroy can check it later.
        source = getIntent().getStringExtra(StringCipher.decrypt(""));

        userApps = new ArrayList<AppInfo>();
        systemApps = new ArrayList<AppInfo>();

        userIndicator = findViewById(R.id.view1);
        systemIndicator = findViewById(R.id.view2);
        onClick(userIndicator);


        listView = (ListView) findViewById(R.id.user_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

        userAppTab = (TextView) findViewById(R.id.user_app);
        systemAppTab = (TextView) findViewById(R.id.system_app);
        userAppTab.setOnClickListener(this);
        systemAppTab.setOnClickListener(this);
        findViewById(R.id.user_title).setOnClickListener(this);


        LocationInfoBean infoBean = new LocationInfoBean(this);
        HashMap<String, String> m = new HashMap<String, String>();
        m.put(StringCipher.decrypt(""), infoBean.getIdOrDefault());
        MobclickAgent.onEvent(this, CommonKeys.EVENT_APP_MANAGER, m);

        // The adapter is attached and the receiver registered before loadApps runs, because the
        // load callback fills the adapter only when it is non-null.
        adapter = new AppListAdapter(this);

        listView.setAdapter(adapter);
        registerPackageReceiver();
        loadApps();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and dismisses any open dialog so neither outlives the activity.
        super.onDestroy();
        if (null != packageRemovedReceiver) {
            unregisterReceiver(packageRemovedReceiver);
            packageRemovedReceiver = null;
        }

        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Ad slot 12 is released unless source equals one of two decrypted values.
        if (!TextUtils.equals(source, StringCipher.decrypt(""))
                && !TextUtils.equals(source, StringCipher.decrypt(""))
                ) {
            GgCache.release(12);
        }
    }

    private void registerPackageReceiver() {
        packageRemovedReceiver = new PackageRemovedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry the package name in their data URI, so the filter needs
        // a data scheme or it will not match them.
        filter.addDataScheme(StringCipher.decrypt(""));
        registerReceiver(packageRemovedReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // When source equals one of three decrypted values, MainActivity is started with CLEAR_TOP
        // and an extra before the normal back handling runs.
        if (StringCipher.decrypt("").equals(source)
                || StringCipher.decrypt("").equals(source)
                || StringCipher.decrypt("").equals(source)
                ) {
            Intent intent = new Intent(AppManagersActivity.this,
                    MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can safely touch the
     * lists and the adapter.
     */
    public class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) && null != adapter) {
                    // strip the scheme prefix from the data string
                    int index = packageName.contains(StringCipher.decrypt(""))
                            ? packageName.indexOf(StringCipher.decrypt("")) + 1 : 0;
                    // The index is one past the first occurrence of the decrypted separator, or 0
                    // when it is absent, so the whole string is kept.
                    packageName = packageName.substring(index);
                    adapter.removePackage(packageName);
                    // The source lists are pruned as well, so the next tab switch does not bring
                    // the app back. They are walked backwards so that a removal does not shift
                    // indices still to be visited, and every match is removed.
                    for (List<AppInfo> apps : Arrays.asList(userApps, systemApps)) {
                        for (int i = apps.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(apps.get(i).getPackageName(), packageName)) {
                                apps.remove(i);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }
}
