/*
 * Drives the junk-scan screen from scan to result. onCreate builds five empty result groups and
 * starts the local cleaner service. It also starts a background thread that pings over EventBus
 * until both cleaner components report ready, then asks for the junk scan and, unless
 * clipboardScanned is already set, the process scan. Scan events arrive on the main thread and are
 * passed as numbered messages to JunkCleanHandler, which shares the junkItems list with
 * JCScanFragment and JCResultFragment. Five static flags record which scan categories are done;
 * when all are set, or after a 15 s timeout, message 6 is sent. showResult swaps the scan fragment
 * for the result fragment and reorders the cache group.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.common.event.BeanHolder;
import com.evlavio.booster.myapp.clean.common.event.IntBox;
import com.evlavio.booster.myapp.clean.common.event.LabelHolder;
import com.evlavio.booster.myapp.clean.common.event.ScanResultEvent;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.DeviceScanner;
import com.evlavio.booster.myapp.clean.common.util.StoragePaths;
import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.ProcessCleanerPingEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkChildItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkCleanerReadyEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkCleanerPingEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.StartProcessScanEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.StartJunkScanEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.StopJunkScanEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkResultShownEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkSize;
import com.evlavio.booster.myapp.clean.inside.junk.model.ProcessCleanerReadyEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;
import com.evlavio.booster.myapp.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jaldebex.utility.clean.service.GgCache;
import org.jaldebex.utility.clean.utils.LocationInfoBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkCleanActivity extends TrackedActivity implements View.OnClickListener {
    /**
     * Static because postCleanFinish is static and has no instance to read it from. onCreate sets
     * it from the EXTRA_LAUNCH_FLAG extra, and it travels into JunkNavigation as the show-result
     * flag.
     */
    private static boolean fromWidget = false;

    /**
     * Completion flags for the five scan categories. IntBox values 1 to 5 set clipboardScanned,
     * typeTwoScanned, typeThreeScanned, typeFourScanned and typeFiveScanned. They are static, so
     * they outlive the activity; startCleaning resets or presets all five before every scan.
     */
    public static boolean clipboardScanned;
    public static boolean typeTwoScanned;
    public static boolean typeThreeScanned;
    public static boolean typeFourScanned;
    public static boolean typeFiveScanned;
    private static final String TAG2 = JunkCleanActivity.class.getSimpleName();
    public static List<String> scanPaths = new ArrayList<String>();
    public static List<String> excludedPaths = new ArrayList<String>();
    public static List<String> systemPaths = new ArrayList<String>();

    /**
     * Resolved once when the class is initialised, through the application context, so
     * CleanerApplication.getAppContext() must already return a context by then.
     */
    private static final int MAIN_COLOR = Color.parseColor(CleanerApplication.getAppContext().getString(R.string.main_color));
    private static final int SCAN_BG_COLOR = CleanerApplication.getAppContext().getResources().getColor(R.color.scan_bg_color);
    private DeviceScanner junkScanner;
    private boolean wasScanned;
    private boolean wasCleaned;
    private JCScanFragment scanFragment;
    private JCResultFragment resultFragment;
    private TextView sizeText;
    private TextView unitText;
    private String fromPage;
    private LocationInfoBean locationInfo;
    ViewGroup resultBox;
    private ValueAnimator backgroundAnimator;
    private RelativeLayout sizeLayout;
    private RelativeLayout titleLayout;
    private LinearLayout scanResultLayout;
    private LinearLayout bottomLayout;
    private ImageView scanWheel;
    private ImageView scanNeedle;
    private RelativeLayout clickLayout;
    private RelativeLayout scanLayout;
    private ObjectAnimator rotationAnimator;
    private ObjectAnimator needleAnimator;
    private AnimatorSet starAnimator;
    private TextView scanSizeText;
    private ImageView scanImage;
    private ViewGroup adContainer;
    private ViewGroup adContainer2;
    private View clearButton;
    private Context context;
    private FrameLayout cleanContainer;
    /**
     * cleanTop, cleanBottom and cleanWidth hold the on-screen bounds of cleanContainer, recorded
     * by onEventClean.
     */
    private int cleanTop;
    private int cleanBottom;
    private int cleanWidth;
    private FrameLayout.LayoutParams cleanLayoutParams;
    public long junkSize;
    private CleanerApplication app;
    private JunkCleanHandler uiHandler;
    private JunkReceiver packageReceiver;
    private int sourceType;
    private int sourceId;
    private int sourceCount;
    /**
     * Set by the two ready events and polled by the thread started in startCleaning; scanning only
     * starts once both are true. aborted lets that thread exit early.
     */
    private boolean cleanEventSeen;
    private boolean memoryEventSeen;
    private boolean aborted;
    /**
     * While true, LabelHolder and ScanResultEvent events are dropped instead of being forwarded to
     * uiHandler.
     */
    private boolean stopped;
    private Boolean processEventSeen;
    private List processPaths;
    /**
     * One list instance is shared: buildJunkGroups clears and refills it in place, the scan
     * fragment and result fragment receive this same reference, and showResult reorders its first
     * group.
     */
    ArrayList<BaseJunk> junkItems = new ArrayList<>();
    /**
     * Together with StoragePaths.cleaning, this gates whether BeanHolder events are accepted.
     */
    private Boolean skipScan = new Boolean(false);
    private Boolean cacheEventSeen = new Boolean(false);
    public boolean resultShown = false;
    private BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private Handler mainHandler = new Handler();
    /**
     * Side length in pixels of the square FrameLayout params built in onCreate for cleanContainer
     * children.
     */
    private int iconSize = 150;
    Random random = new Random();

    /**
     * Converts a running-process bean into a visible child row. The PSS bytes become its size, the
     * package name its title and the bean's title its path.
     */
    public static JunkChildItem toProcessJunk(RunningProcessBean processBean) {
        JunkChildItem junkData = new JunkChildItem();
        junkData.visible = true;
        junkData.size = processBean.pssBytes;
        junkData.title = processBean.packageName;
        junkData.path = processBean.title;
        return junkData;
    }

    /**
     * Static so that code without a reference to this activity can leave the screen. The posted
     * JunkNavigation is handled by onEventMainThread(JunkNavigation) in this activity, which
     * starts CleanFinishActivity and finishes.
     */
    public static void postCleanFinish(final boolean finishOnBack) {
        JunkNavigation navigation = new JunkNavigation(CleanFinishActivity.class, finishOnBack, fromWidget);
        EventBus.getDefault().post(navigation);
    }

    /**
     * Presets the completion flags from a remembered selection so that already-selected categories
     * count as finished. Index 0 maps to typeTwo, 1 to typeFour, 2 to typeThree, 3 to typeFive and
     * 4 to clipboard. For example, {true,false,true,false,false} marks typeTwo and typeThree done,
     * so only the other three must still report. A null selection clears all five flags, so every
     * category must report.
     */
    private void startCleaning(final boolean[] selectedState) {
        if (selectedState != null) {
            if (selectedState[0]) {
                typeTwoScanned = true;
            } else {
                typeTwoScanned = false;
            }
            if (selectedState[1]) {
                typeFourScanned = true;
            } else {
                typeFourScanned = false;
            }
            if (selectedState[2]) {
                typeThreeScanned = true;
            } else {
                typeThreeScanned = false;
            }
            if (selectedState[3]) {
                typeFiveScanned = true;
            } else {
                typeFiveScanned = false;
            }
            if (selectedState[4]) {
                clipboardScanned = true;
            } else {
                clipboardScanned = false;
            }
        } else {
            clipboardScanned = false;
            typeTwoScanned = false;
            typeThreeScanned = false;
            typeFourScanned = false;
            typeFiveScanned = false;
        }
        // Clears the stored process list and launch time. StoragePaths.cleaning is set false so
        // that BeanHolder events are accepted again during this scan.
        app.updateProcessList((List) null);
        app.setLaunchTime(0);
        StoragePaths.cleaning = false;
        // Every 200 ms the thread restarts the service and pings both cleaners until both ready
        // events have arrived. Calling startService on a running service only delivers another
        // start command.
        Thread scanThread = new Thread(new Runnable() {
            public void run()
            {
                while (!cleanEventSeen || !memoryEventSeen) {
                    if (aborted) return;
                    SystemClock.sleep(200);
                    startService(new Intent(JunkCleanActivity.this, CleanerLocalService.class));
                    EventBus.getDefault().post(new JunkCleanerPingEvent());
                    EventBus.getDefault().post(new ProcessCleanerPingEvent());

                }
                // When clipboardScanned was preset from a remembered selection, no process scan is
                // requested.
                EventBus.getDefault().post(new StartJunkScanEvent());
                if (!clipboardScanned){
                    EventBus.getDefault().post(new StartProcessScanEvent());
                }
            }
        });
        scanThread.start();
        // This 15 s fallback posts StopJunkScanEvent and message 6 whatever the flags say, so the
        // screen leaves scanning even if a category never reports. Message 6 can therefore arrive
        // twice: once from the flags and once from this timer.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new StopJunkScanEvent());
                notifyScanFinished();
            }
        }, 15000);
    }

    /**
     * Checks whether a path lies directly under one of the scanner's storage roots and names a key
     * in the app cache. Each root gets a decrypted suffix appended. The path must start with that
     * suffix and be strictly longer. If the remainder contains a second decrypted marker, only the
     * text before the marker's first occurrence is looked up; otherwise the whole remainder is. An
     * exception ends the loop and returns whatever was found so far.
     */
    private boolean isJunkPath(String path) {
        boolean found = false;
        try {
            Iterator patterns = this.junkScanner.getStoragePaths().iterator();

            while (patterns.hasNext()) {
                String prefix = (String) patterns.next();
                prefix = prefix + StringCipher.decrypt("");
                if (path.startsWith(prefix) && path.length() > prefix.length()) {
                    String rest = path.substring(prefix.length());
                    if (rest.indexOf(StringCipher.decrypt("")) != -1) {
                        if (app.getAppCache().containsKey(rest.substring(0, rest.indexOf(StringCipher.decrypt("")))))
                            found = true;
                    } else if (app.getAppCache().containsKey(rest)) found = true;
                }
            }
        } catch (Exception e) {
        }

        return found;
    }

    /**
     * The posted JunkSize is handled by onEventMainThread(JunkSize) below, which updates the three
     * size labels.
     */
    public static void postSizeUpdate(final long size){
        JunkSize junkSize = new JunkSize(size);
        EventBus.getDefault().post(junkSize);
    }

    /**
     * ArgbEvaluator makes the animator blend the two ints as colours channel by channel rather
     * than interpolating them as plain numbers. The animation plays once.
     */
    private void animateBackground(final long duration){
        ValueAnimator valueAnimator = ObjectAnimator.ofInt(findViewById(R.id.root), StringCipher.decrypt(""), new int[]{getResources().getColor(R.color.main_pure_bg2), SCAN_BG_COLOR});
        valueAnimator.setDuration(duration);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.setRepeatCount(0);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.start();
        // Only an unstarted copy is kept; the running animator itself is not stored.
        backgroundAnimator = valueAnimator.clone();
    }

    /**
     * Must run after setContentView. Registers this activity as click listener for the title,
     * bottom bar and clear button. It also adds the scan fragment into R.id.content, holding the
     * same junkItems list the handler fills.
     */
    private void bindViews() {
        resultBox = (ViewGroup) findViewById(R.id.jc_result_box);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
        scanLayout = (RelativeLayout) findViewById(R.id.junk_scan_layout);
        scanWheel = (ImageView) findViewById(R.id.junk_scan_w);
        scanNeedle = (ImageView) findViewById(R.id.junk_scan_n);

        FragmentManager fragMgr = getFragmentManager();
        scanFragment = new JCScanFragment();
        scanFragment.setJunkItems(junkItems);
        clickLayout = (RelativeLayout) findViewById(R.id.junk_click_layout);
        scanSizeText = (TextView) findViewById(R.id.junk_size_text_scan);
        scanImage = (ImageView) findViewById(R.id.clean_scan_img);

        FragmentTransaction transaction = fragMgr.beginTransaction();
        if (!scanFragment.isAdded()){
            transaction.add(R.id.content, scanFragment).commit();
        }
        sizeText = (TextView) findViewById(R.id.junk_size_text);
        unitText = (TextView) findViewById(R.id.unit);
        sizeLayout = (RelativeLayout) findViewById(R.id.rl_junkscan_size);
        titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
        scanResultLayout = (LinearLayout) findViewById(R.id.ll_junk_clean_scanresult);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_clean_bottom);
    }

    /**
     * The wheel turns once every 5 s and the needle once per second, both linear and endlessly.
     * The background colour fades once over 5 s. The two rotators are kept so that onDestroy can
     * cancel them.
     */
    private void startRotation() {
        ObjectAnimator wheelAnimator = ObjectAnimator.ofFloat(scanWheel, View.ROTATION, 0f, 360);
        wheelAnimator.setDuration(5000);
        wheelAnimator.setInterpolator(new LinearInterpolator());
        wheelAnimator.setRepeatMode(ValueAnimator.RESTART);
        wheelAnimator.setRepeatCount(ValueAnimator.INFINITE);
        wheelAnimator.start();
        rotationAnimator = wheelAnimator;
        needleAnimator = ObjectAnimator.ofFloat(scanNeedle, View.ROTATION, 0f, 360);
        needleAnimator.setDuration(1000);
        needleAnimator.setInterpolator(new LinearInterpolator());
        needleAnimator.setRepeatMode(ValueAnimator.RESTART);
        needleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        needleAnimator.start();
        animateBackground(5000);
    }

    /**
     * Rebuilds the five groups in a fixed order: index 0 cache, 1 obsolete apks, 2 residual files,
     * 3 ad cache, 4 memory boost. Each starts selected with a total size of 0. showResult relies
     * on index 0 being the cache group.
     */
    private void buildJunkGroups() {
        junkItems.clear();
        long launchTime = System.currentTimeMillis() - app.getLaunchTime();
        // Resets the shared cancel flag before a new scan.
        JunkFlags.cancelRequested = false;

        // cache
        JunkMergeContainer merged = new JunkMergeContainer();
        JunkStats cacheStats = new JunkStats();
        cacheStats.titleRes = R.string.the_cache_junk;
        cacheStats.totalSize = 0;
        merged.setData(cacheStats);
        merged.setSelected(true);
        merged.resumeTracking();
        junkItems.add(merged);

        //obsolete apk
        merged = new JunkMergeContainer();
        JunkStats apkStats = new JunkStats();
        apkStats.titleRes = R.string.obsolete_apks;
        apkStats.totalSize = 0;
        merged.setData(apkStats);
        merged.setSelected(true);
        merged.resumeTracking();
        junkItems.add(merged);

        // Redisual file
        merged = new JunkMergeContainer();
        JunkStats fileStats = new JunkStats();
        fileStats.titleRes = R.string.redisual_junk_files;
        fileStats.totalSize = 0;
        merged.setData(fileStats);
        merged.setSelected(true);
        merged.resumeTracking();
        junkItems.add(merged);

        // ad cache
        merged = new JunkMergeContainer();
        JunkStats adStats = new JunkStats();
        adStats.titleRes = R.string.the_ad_cache;
        adStats.totalSize = 0;
        merged.setData(adStats);
        merged.setSelected(true);
        merged.resumeTracking();
        junkItems.add(merged);

        // process
        merged = new JunkMergeContainer();
        JunkStats procStats = new JunkStats();
        procStats.titleRes = R.string.memory_boost;
        procStats.totalSize = 0;
        merged.setData(procStats);
        merged.setSelected(true);
        // Unlike the other four groups, the process group is closed rather than resumed.
        merged.close();
        junkItems.add(merged);
    }

    /**
     * Callable from the main-thread timer and from the IntBox handler. The handler decides what
     * message 6 does.
     */
    private void notifyScanFinished(){
        uiHandler.sendEmptyMessage(6);
    }

    /**
     * Uses the text-only ClipboardManager below HONEYCOMB and the content ClipboardManager
     * otherwise. A missing manager, no text or any exception yields an empty string; the result is
     * trimmed.
     */
    private String readClipboard() {
        String str = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager cbm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if ((cbm != null) && (cbm.hasText())) {
                    str = String.valueOf(cbm.getText());
                    if (str == null) {
                        str = "";
                    }
                }
            } else {
                android.content.ClipboardManager cbm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if ((cbm != null) && (cbm.hasText())) {
                    str = String.valueOf(cbm.getText());
                    if (str == null) {
                        str = "";
                    }
                }
            }
        } catch (Exception exc) {
        }
        return str.trim();
    }

    /**
     * All four animators are played together. AnimatorSet.setDuration(1500) applies to every
     * child, so it overrides the 3000 ms set on the image rotation. The set is kept so that
     * onDestroy can cancel it.
     */
    public void startStarAnimation(){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(scanImage, StringCipher.decrypt(""), 0f, 360);
        imageAnimator.setDuration(3000);
        imageAnimator.setRepeatCount(ValueAnimator.INFINITE);
        imageAnimator.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringCipher.decrypt(""), 3f, 0.2f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringCipher.decrypt(""), 3f, 0.2f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringCipher.decrypt(""), 0f, 1f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        set.playTogether(imageAnimator,scaleXAnimator,scaleYAnimator,alphaAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(1500);
        set.start();
        starAnimator = set;
        findViewById(R.id.stars).setVisibility(View.VISIBLE);
    }

    /**
     * clearButton is only assigned in showResult, so this must be called after it. The type
     * argument is not used.
     */
    public void showCleaningView(int type){
        resultShown = true;
        bottomLayout.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        sizeText.setVisibility(View.GONE);
        unitText.setVisibility(View.GONE);
        clickLayout.setVisibility(View.VISIBLE);
        startStarAnimation();
    }

    /**
     * Boxes the long as the message object under what=1. Handler.sendMessage queues onto the
     * handler's looper, so a worker thread can call this.
     */
    public void sendProgress(final long progress){
        Message cacheMsg = Message.obtain(null, 1);
        cacheMsg.obj = progress;
        uiHandler.sendMessage(cacheMsg);
    }

    /**
     * Switches the screen from scanning to result: bottom bar shown, scan layout hidden, finish
     * colour applied. The result fragment replaces the scan fragment unless the activity is
     * finishing. Then the cache group's items are regrouped by JunkItem.type. Any exception in
     * that step is swallowed so that the result view still shows.
     */
    void showResult() {
        bottomLayout.setVisibility(View.VISIBLE);
        clearButton = (View)findViewById(R.id.junk_clear_bottom_button);
        scanLayout.setVisibility(View.GONE);
        findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.junk_scanfinish_color));
        sizeLayout.setBackgroundColor(getResources().getColor(R.color.junk_scanfinish_color));
        sizeLayout.setVisibility(View.VISIBLE);
        // Posted so that the button is made visible on a later pass of the view's message queue.
        clearButton.post(new Runnable() {
            @Override
            public void run() {
                clearButton.setVisibility(View.VISIBLE);
            }
        });
        try {
            EventBus.getDefault().post(new JunkResultShownEvent());
            resultFragment = new JCResultFragment();
            resultFragment.setJunkData(junkItems, fromPage);
            FragmentManager fragMgr = getFragmentManager();
            if (!resultFragment.isAdded() && !isFinishing()) {
                fragMgr.beginTransaction().replace(R.id.content, resultFragment).commit();
            }
            try{
                // Group the first container's items by type, then re-add them in type order
                Map<Integer, List<BaseJunk>> typeMap = new HashMap<Integer, List<BaseJunk>>();
                // Buckets the items of group 0 by type, keeping their order within each type.
                if (junkItems != null) {
                    if (junkItems.get(0) != null){
                        List<BaseJunk> junkDataList = ((JunkMergeContainer)junkItems.get(0)).getItems();
                        if (junkDataList != null){
                            for (BaseJunk baseJunk: junkDataList) {
                                if (typeMap.keySet().contains(((JunkItem)baseJunk.getData()).type)) {
                                    typeMap.get(((JunkItem)baseJunk.getData()).type).add(baseJunk);
                                }else {
                                    typeMap.put(((JunkItem)baseJunk.getData()).type, new ArrayList<BaseJunk>(){{add(baseJunk);}});
                                }
                            }
                        }
                    }
                }
                // Both sizes are read before clearItems and written back into the group's
                // JunkStats after the rebuild.
                long selectedSize = ((JunkMergeContainer)junkItems.get(0)).getSelectedSize();
                Long totalSize = ((JunkMergeContainer)junkItems.get(0)).getTotalSize();
                ((JunkMergeContainer)junkItems.get(0)).clearItems();
                // Items are re-added in four passes: types 1 and 7 first, then 41, then 0, then
                // every other type. Within a pass, the order follows HashMap key iteration. For
                // example, items typed 0, 41, 1, 5 end up ordered 1, 41, 0, 5.
                for (Integer subType: typeMap.keySet()) {
                    if (subType == 1 || subType == 7){
                        ((JunkMergeContainer)junkItems.get(0)).getItems().addAll(typeMap.get(subType));
                    }
                }
                for (Integer subType: typeMap.keySet()) {
                    if (subType == 41){
                        ((JunkMergeContainer)junkItems.get(0)).getItems().addAll(typeMap.get(subType));
                    }
                }
                for (Integer subType: typeMap.keySet()) {
                    if (subType == 0){
                        ((JunkMergeContainer)junkItems.get(0)).getItems().addAll(typeMap.get(subType));
                    }
                }
                for (Integer subType: typeMap.keySet()) {
                    if (subType != 0 && subType != 1 && subType != 41 && subType != 7){
                        ((JunkMergeContainer)junkItems.get(0)).getItems().addAll(typeMap.get(subType));
                    }
                }

                ((JunkStats)((JunkMergeContainer)junkItems.get(0)).getData()).totalSize = totalSize;
                ((JunkStats)((JunkMergeContainer)junkItems.get(0)).getData()).selectedSize = selectedSize;
                ((JunkMergeContainer)junkItems.get(0)).resumeTracking();
                ((JunkMergeContainer)junkItems.get(0)).selected = true;
            }catch (Exception e){

            }
            // Unless wasCleaned is set, the scanned groups and the current time are stored in the
            // application. StoragePaths.cleaning becomes true, which makes
            // onEventMainThread(BeanHolder) ignore further beans.
            if (!wasScanned){
                if (wasCleaned) {
                    app.updateProcessList((List) null);
                    app.setLaunchTime(0);
                } else {
                    app.updateProcessList(junkItems);
                    app.setLaunchTime(System.currentTimeMillis());
                    StoragePaths.cleaning = true;
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Does nothing before showResult has created the result fragment.
     */
    protected void refreshResultFragment() {
        if (resultFragment != null) {
            resultFragment.requestClean();
        }
    }

    /**
     * Picks the largest unit the size reaches and shifts right by 30, 20 or 10 bits, which
     * truncates. For example, 1,600,000 bytes is at least 1,048,576, so it shows 1,600,000 >> 20 =
     * 1.
     */
    public void updateSizeText(){
        if (junkSize >= 1024 * 1024 * 1024){
            sizeText.setText(""+(junkSize >> 30));
            unitText.setText(StringCipher.decrypt(""));
            scanSizeText.setText((junkSize >> 30)+StringCipher.decrypt(""));
        }else if (junkSize >= 1024 * 1024){
            sizeText.setText(""+(junkSize >> 20));
            scanSizeText.setText((junkSize >> 20)+StringCipher.decrypt(""));
        }else  if (junkSize >= 1024){
            sizeText.setText(""+(junkSize >> 10));
            unitText.setText(StringCipher.decrypt(""));
            scanSizeText.setText((junkSize >> 10)+StringCipher.decrypt(""));
        }else {
            sizeText.setText(""+junkSize);
            unitText.setText(StringCipher.decrypt(""));
            scanSizeText.setText(junkSize+StringCipher.decrypt(""));
        }
    }

    /**
     * If fromPage matches none of the three decrypted page constants, the activity simply
     * finishes. Otherwise MainActivity is brought to the top with CLEAR_TOP and an extra before
     * finishing. The title click repeats this logic.
     */
    @Override
    public void onBackPressed() {
        if (!StringCipher.decrypt("").equals(fromPage) && !StringCipher.decrypt("").equals(fromPage) && !StringCipher.decrypt("").equals(fromPage)){
            finish();
        }else {
            Intent intent = new Intent(JunkCleanActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()){
            case R.id.ll_title:
                if (!StringCipher.decrypt("").equals(fromPage) && !StringCipher.decrypt("").equals(fromPage) && !StringCipher.decrypt("").equals(fromPage)){
                    finish();
                }else {
                    Intent intent = new Intent(JunkCleanActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    startActivity(intent);
                    finish();
                }
                break;
            // Both clean controls ask the result fragment to clean and log an analytics event with
            // the location id. The tapped view is then unclickable for 3 s, so repeated taps
            // within that window are ignored.
            case R.id.junk_clear_bottom_button:
            case R.id.ll_clean_bottom:
                refreshResultFragment();
                HashMap<String, String> args = new HashMap<>();
                args.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(this, CommonKeys.EVENT_JUNK_CLEAN_CLICK, args);
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 3000);
                break;
            default:
                break;
        }
    }

    /**
     * Ad slots 28 and 29 are loaded here, rendered in onResume and released in onDestroy.
     * buildJunkGroups runs before bindViews so that the scan fragment receives an already
     * populated list.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        GgCache.loadAd(28);
        GgCache.loadAd(29);
        setContentView(R.layout.activity_junk_clear);
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        adContainer2 = (ViewGroup) findViewById(R.id.adbanner_container1);
        // Reads the caller page, widget flag and three integer extras; each integer defaults to 0
        // when absent.
        fromPage = getIntent().getStringExtra(StringCipher.decrypt(""));
        fromWidget = getIntent().getBooleanExtra(CommonKeys.EXTRA_LAUNCH_FLAG, false);
        locationInfo = new LocationInfoBean(this);
        app = (CleanerApplication) getApplication();
        uiHandler = new JunkCleanHandler(this);
        context = this;
        Intent intent = getIntent();
        cleanContainer = (FrameLayout) findViewById(R.id.clean_container);
        cleanLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);

        sourceType = getIntent().getIntExtra(StringCipher.decrypt(""), 0);
        sourceId = getIntent().getIntExtra(StringCipher.decrypt(""), 0);
        sourceCount = getIntent().getIntExtra(StringCipher.decrypt(""), 0);
        buildJunkGroups();
        junkScanner = new DeviceScanner(this);
        // Registered before scanning starts, so the ready and result events posted in reply to the
        // pings are received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The package receiver listens for a decrypted action with a decrypted data scheme.
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCipher.decrypt(""));
        filter.addDataScheme(StringCipher.decrypt(""));
        packageReceiver = new JunkReceiver();
        registerReceiver(packageReceiver, filter);
        // When opened from one particular decrypted page, the current time is stored in the common
        // preferences.
        if (StringCipher.decrypt("").equals(fromPage)){
            long now = System.currentTimeMillis();
            AppUtils.putPreference(this, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), now);
        }
        HashMap<String, String> args = new HashMap<>();
        args.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        MobclickAgent.onEvent(this, CommonKeys.EVENT_JUNK_CLEAN_OPEN, args);
        // Reuses the previous selection if the last clean was under 5 minutes (300,000 ms) ago. If
        // all five categories were selected, the scan is skipped. postCleanFinish runs its
        // subscriber synchronously on this thread, and sizeText is still null, so
        // CleanFinishActivity receives an empty size string. Returning here also skips bindViews
        // and the animations.
        long last = AppUtils.getLastJunkCleanTime(this);
        long now = System.currentTimeMillis();
        if (now - last < 5 * 60 * 1000 && JCResultFragment.selectedStates != null){
            if (JCResultFragment.selectedStates != null){
                int count = 0;
                for (int i=0;i<JCResultFragment.selectedStates.length;i++){
                    if (JCResultFragment.selectedStates[i]){
                        count += 1;
                    }
                }
                if (count == 5){
                    postCleanFinish(true);
                    finish();
                    return;
                }else {
                    // For example, a clean 2 minutes ago with 3 of 5 categories selected rescans
                    // only the 2 that were not selected.
                    startService(new Intent(this, CleanerLocalService.class));
                    startCleaning(JCResultFragment.selectedStates);
                }
            }
        }else {
            // The remembered selection is older than 5 minutes or absent, so it is discarded and a
            // full scan runs with every category unfinished.
            JCResultFragment.selectedStates = null;
            startService(new Intent(this, CleanerLocalService.class));
            startCleaning(null);
        }
        bindViews();
        startRotation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued uiHandler messages so that none reach the destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(packageReceiver);
        // The rotators and star set repeat infinitely, so they are cancelled explicitly.
        if (rotationAnimator != null){
            rotationAnimator.cancel();
        }
        if (needleAnimator != null){
            needleAnimator.cancel();
        }
        if (starAnimator != null){
            starAnimator.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        GgCache.release(28);
        GgCache.release(29);
    }

    /**
     * EventBus matches by raw class, so this receives any ArrayList that is posted, whatever its
     * element type. The paths are not read. It records cleanContainer's screen bounds into
     * cleanTop, cleanBottom and cleanWidth and logs them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClean(ArrayList<String> paths){
        int [] location=new int[2];
        cleanContainer.getLocationOnScreen(location);
        int x=location[0];
        int xw = location[0]+cleanContainer.getWidth();
        int y=location[1];
        int yh = location[1]+cleanContainer.getHeight();
        cleanTop = location[1];
        cleanBottom = location[1]+cleanContainer.getHeight();
        cleanWidth = cleanContainer.getWidth();
        Log.e(StringCipher.decrypt(""), StringCipher.decrypt("")+x+StringCipher.decrypt("")+xw);
        Log.e(StringCipher.decrypt(""), StringCipher.decrypt("")+y+StringCipher.decrypt("")+yh);
    }

    /**
     * Forwards the label as the message object under what=5 unless stopped is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelHolder holder) {
        if (stopped) {
        } else {
            String path = holder.getLabel();
            Message message = Message.obtain(null, 5);
            message.obj = path;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Values 1 to 5 each mark one category done. Message 6 is sent only when the other four flags
     * are already set, so the last category to report triggers it. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntBox numberHolder) {
        switch (numberHolder.getValue()) {
            case 1:
                // Non-empty clipboard text becomes a selected junk row sized by its character
                // count. For example, "hello " trims to "hello" and gives size 5. The row is sent
                // as message 7.
                String content = readClipboard();
                if (!TextUtils.isEmpty(content)) {
                    JunkItem item = new JunkItem(4, null, content.length(), null, 2, true, "", getString(R.string.the_clipboard), null, null);
                    item.expanded = true;
                    item.title = content;
                    Message message = Message.obtain(null, 7);
                    message.obj = item;
                    uiHandler.sendMessage(message);
                }
                clipboardScanned = true;
                if (typeTwoScanned && typeThreeScanned && typeFourScanned && typeFiveScanned) {
                    notifyScanFinished();
                }

                break;
            case 2:
                if (typeFiveScanned) {
                }
                typeTwoScanned = true;
                if (clipboardScanned && typeThreeScanned && typeFourScanned && typeFiveScanned){
                    notifyScanFinished();
                }
                break;
            case 3:
                typeThreeScanned = true;
                if (typeTwoScanned && clipboardScanned && typeFourScanned && typeFiveScanned) {
                    notifyScanFinished();
                }
                break;
            case 4:
                typeFourScanned = true;
                if (typeTwoScanned && typeThreeScanned && clipboardScanned && typeFiveScanned) {
                    notifyScanFinished();
                }
                break;
            case 5:
                if (typeTwoScanned) {
                }
                typeFiveScanned = true;
                if (typeTwoScanned && typeThreeScanned && clipboardScanned && typeFourScanned){
                    notifyScanFinished();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Translates the result's item type into a handler message code: 1 becomes 3, 2 becomes 2, 3
     * becomes 4, 5 becomes 8, 8 becomes 12 and 10 becomes 16. Any other type is sent as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanResultEvent holder) {
        // This is set even when stopped is true.
        processEventSeen = true;

        if (stopped) {

        } else {
            int what = 0;

            switch (holder.getItem().itemType) {
                case 1:
                    what = 3;
                    break;
                case 2:
                    what = 2;
                    // Keeps the process list from type-2 results.
                    processPaths = holder.getItem().processes;
                    break;
                case 3:
                    what = 4;
                    break;
                case 5:
                    // A type-5 result whose summary path resolves to an app-cache key under a
                    // storage root is dropped.
                    if ((holder.getItem().summary != null) && isJunkPath(holder.getItem().summary)) {
                        return;
                    }
                    what = 8;
                    break;
                case 8:
                    what = 12;
                    break;
                case 10:
                    what = 16;
                    break;
                default:
                    break;
            }

            Message message = Message.obtain(null, what);
            message.obj = holder.getItem();
            uiHandler.sendMessage(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanHolder holder) {
        // Accepted only when skipScan is false and StoragePaths.cleaning is false. startCleaning
        // clears that flag and showResult sets it.
        if (!(skipScan) && !(StoragePaths.cleaning)) {
            cacheEventSeen = true;
            float size = holder.getBean().getMemory();
            String packagePath = holder.getBean().getPackageName();
            String progress = holder.getBean().getName();
            boolean isSystem = holder.getBean().isSystem();
            Message message = Message.obtain(null, 5);
            message.obj = progress;
            uiHandler.sendMessage(message);
            // The bean's float memory is truncated to a long size. The system flag goes into
            // scanned, the pid into progress and the checked state into selected. The row goes to
            // the handler as message 7, after the name has been sent as progress message 5.
            JunkItem item = new JunkItem(4, null, (long) size, packagePath, 2, true, "", progress, null, null);
            item.scanned = isSystem;
            item.progress = holder.getBean().getPid();
            item.selected = holder.getBean().isChecked();
            Message msg = Message.obtain(null, 7);
            msg.obj = item;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Declared without a thread mode, so it runs on the posting thread, synchronously inside
     * postCleanFinish.
     */
    @Subscribe
    public void onEventMainThread(final JunkNavigation navigation) {
        Intent intent = new Intent(JunkCleanActivity.this, navigation.getTargetActivity());
        // Passes the shown size plus unit, or an empty string when views are not yet bound, along
        // with this class's name, the finish-on-back flag and the show-result flag. It then opens
        // the target and finishes.
        intent.putExtra(StringCipher.decrypt(""), sizeText == null ? "" : sizeText.getText().toString()+unitText.getText().toString());
        intent.putExtra(StringCipher.decrypt(""), JunkCleanActivity.class.getSimpleName());
        intent.putExtra(StringCipher.decrypt(""), navigation.isFinishOnBack());
        intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, navigation.isShowResult());
        startActivity(intent);
        finish();

    }

    /**
     * Together with ProcessCleanerReadyEvent, this releases the polling loop in startCleaning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkCleanerReadyEvent holder) {
        cleanEventSeen = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessCleanerReadyEvent holder) {
        memoryEventSeen = true;
    }

    /**
     * Declared without a thread mode, so it runs on whichever thread posted the JunkSize. It
     * writes to sizeText, unitText and scanSizeText, which bindViews must have set.
     */
    @Subscribe
    public void onEventMainThread(JunkSize sizeData) {
        long size;
        String unit = StringCipher.decrypt("");
        // Uses the same truncating shifts as updateSizeText. For example, 5,000 bytes is at least
        // 1,024 and shows as 5000 >> 10 = 4.
        if (sizeData.size >= 1024 * 1024 * 1024){
            size = (sizeData.size >> 30);
            unit = StringCipher.decrypt("");
        }else if (sizeData.size >= 1024 * 1024){
            size = (sizeData.size >> 20);
            unit = StringCipher.decrypt("");
        }else  if (sizeData.size >= 1024){
            size = (sizeData.size >> 10);
            unit = StringCipher.decrypt("");
        }else {
            size = sizeData.size;
            unit = StringCipher.decrypt("");
        }
        sizeText.setText(""+size);
        unitText.setText(unit);
        scanSizeText.setText(size+unit);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills both banner containers, reports a screen view under the class name, re-registers
        // with EventBus if needed and posts an application refresh event.
        GgCache.renderAd(28, adContainer);
        GgCache.renderAd(29, adContainer2);
        CleanerApplication.instance.sendScreenView(TAG2);
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
        CleanerApplication.postRefreshEvent();
    }
}
