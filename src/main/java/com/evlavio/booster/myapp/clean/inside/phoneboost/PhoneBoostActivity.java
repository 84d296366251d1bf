/*
 * Lists running processes and sends the checked ones on for cleaning. onCreate registers on
 * EventBus and starts CleanerLocalService. It then starts a background thread that pings every 200
 * ms until a ProcessCleanerReadyEvent arrives, and after that posts StartProcessScanEvent. Scan
 * progress arrives as Size events, and each process arrives as a BeanHolder merged into processes
 * by title. A NumberHolder of 2 sorts the list and enables the boost button. boost posts a
 * ScanResult with the checked rows, records the boost time and opens BoostFinishActivity.
 */
package com.evlavio.booster.myapp.clean.inside.phoneboost;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.common.event.BeanHolder;
import com.evlavio.booster.myapp.clean.common.event.NumberHolder;
import com.evlavio.booster.myapp.clean.common.event.ScanResult;
import com.evlavio.booster.myapp.clean.common.event.ScanStopEvent;
import com.evlavio.booster.myapp.clean.common.event.Size;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.RunningProcessComparator;
import com.evlavio.booster.myapp.clean.common.util.SizeFormatter;
import com.evlavio.booster.myapp.clean.inside.junk.model.ProcessCleanerPingEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.StartProcessScanEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.ProcessCleanerReadyEvent;
import com.evlavio.booster.myapp.clean.inside.process.bean.ProcessInfo;
import com.evlavio.booster.myapp.clean.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机加速页面
 */
public class PhoneBoostActivity extends TrackedActivity implements View.OnClickListener {
    /**
     * Shared with TaskListAdapter, which receives this same list. The event handlers change it
     * only on the main thread, then notify the adapter.
     */
    private List<RunningProcessBean> processes = new ArrayList<>();
    private TaskListAdapter adapter;
    private TextView selectedSizeText;
    private ProgressBar scanProgress;
    private View boostButton;
    /**
     * True when the launch intent set the launch flag. It decides whether back returns to
     * MainActivity, and it is passed to the finish screen as the ad flag.
     */
    private boolean fromOutside;
    /**
     * Written on the main thread and read by the ping thread, hence volatile; it ends the ping
     * loop.
     */
    private volatile boolean sourceSeen;
    /**
     * Set in onDestroy so the ping thread stops even if no ready reply ever comes.
     */
    private volatile boolean aborted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        fromOutside = getIntent().getBooleanExtra(CommonKeys.EXTRA_LAUNCH_FLAG, false);
        selectedSizeText = (TextView) findViewById(R.id.tv_boost_size);
        scanProgress = (ProgressBar) findViewById(R.id.pb_boost_scan);
        boostButton = findViewById(R.id.bt_boost);
        // Stays disabled until a NumberHolder of 2 arrives, so boost never works on a partial
        // list.
        boostButton.setEnabled(false);
        boostButton.setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        adapter = new TaskListAdapter(this, this, processes);
        ((ListView) findViewById(R.id.lv_boost_list)).setAdapter(adapter);
        updateSelectedSize();

        // Registering before the ping thread starts ensures the ready reply is not missed.
        EventBus.getDefault().register(this);
        startService(new Intent(this, CleanerLocalService.class));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pings repeat because the responder may not be listening yet; its ready reply
                // sets sourceSeen.
                while (!sourceSeen) {
                    if (aborted) return;
                    EventBus.getDefault().post(new ProcessCleanerPingEvent());
                    // With 200 ms between pings, a reply arriving after 700 ms costs four pings,
                    // at 0, 200, 400 and 600 ms.
                    SystemClock.sleep(200);
                }
                // Posted once, and only when the loop ends by readiness rather than by abort.
                EventBus.getDefault().post(new StartProcessScanEvent());
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before unregistering so the ping thread exits at its next check.
        aborted = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sums the memory of checked rows only; with none checked it shows the formatted zero size.
     */
    void updateSelectedSize() {
        long total = 0;
        for (RunningProcessBean bean : processes) {
            if (bean.checked) {
                total += bean.getMemorySize();
            }
        }
        selectedSizeText.setText(Formatter.formatFileSize(this, total));
    }

    Drawable loadAppIcon(String packageName) {
        try {
            return getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the platform default icon when the package is not installed.
            return getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }

    private void boost() {
        List<RunningProcessBean> selected = new ArrayList<>();
        long total = 0;
        for (RunningProcessBean bean : processes) {
            if (bean.checked) {
                selected.add(bean);
                total += bean.getMemorySize();
            }
        }
        // Only checked rows go out, gathered into a new list, so later changes to processes do not
        // alter what was sent.
        EventBus.getDefault().post(new ScanResult(selected, 1));
        AppUtils.saveBoostTime(this, System.currentTimeMillis());

        Intent intent = new Intent(this, BoostFinishActivity.class);
        intent.putExtra(StringCipher.decrypt(""), Formatter.formatFileSize(this, total));
        intent.putExtra(StringCipher.decrypt(""), PhoneBoostActivity.class.getSimpleName());
        // The ad flag mirrors fromOutside, so only an external launch turns it on for the finish
        // screen.
        intent.putExtra(CommonKeys.KEY_AD_ENABLED, fromOutside);
        startActivity(intent);
        // Finishing here leads to onDestroy, which stops any remaining ping loop.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Tells the scanner to stop before the screen goes away.
        EventBus.getDefault().post(new ScanStopEvent());
        // Only an external launch goes back to MainActivity; CLEAR_TOP removes the activities
        // above it in the task.
        if (fromOutside) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                // The title bar acts as a back button, including the stop event and the
                // external-launch handling.
                onBackPressed();
                break;
            case R.id.bt_boost:
                boost();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessCleanerReadyEvent source) {
        sourceSeen = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Size size) {
        // height serves as the maximum and width as the current value; a Size with width 30 and
        // height 120 fills the bar by 25 percent.
        scanProgress.setMax(size.height);
        scanProgress.setProgress(size.width);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanHolder holder) {
        ProcessInfo info = holder.getBean();
        RunningProcessBean bean = null;
        // The row title stores info.getPackageName(), so rows are matched on that value.
        for (RunningProcessBean row : processes) {
            if (row.getTitle().equals(info.getPackageName())) {
                bean = row;
            }
        }
        if (bean == null) {
            bean = new RunningProcessBean();
            bean.setTitle(info.getPackageName());
            bean.packageName = info.getName();
            bean.pid = info.getPid();
            // System processes start unchecked, so by default only user processes count toward the
            // boost.
            bean.checked = !info.isSystem();
            bean.setTextColor(Color.BLACK);
            processes.add(bean);
        }
        // Memory accumulates across events with the same title; two reports of 20 and 15 yield one
        // row of 35.
        bean.setMemorySize(bean.getMemorySize() + info.getMemory());
        bean.setLabel(SizeFormatter.formatSizeWithUnit(bean.getMemorySize()));
        adapter.notifyDataSetChanged();
        updateSelectedSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NumberHolder holder) {
        // Other NumberHolder values are ignored here; 2 is the value that sorts the list and
        // enables boost.
        if (holder.getNumber() == 2) {
            // Sorted once at the end rather than on each event; RunningProcessComparator defines
            // the order.
            Collections.sort(processes, new RunningProcessComparator());
            adapter.notifyDataSetChanged();
            boostButton.setEnabled(true);
        }
    }
}
