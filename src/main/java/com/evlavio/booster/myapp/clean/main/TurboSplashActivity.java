/*
 * Splash activity that starts background services and preloads ads, waits until a lock window is
 * no longer active, and after a fixed delay forwards to a destination picked from two intent
 * extras. onCreate reads the extras through onNewIntent, then initServices sends the first message
 * to a polling handler. Once the lock check passes, the handler calls scheduleLaunch, and after 3
 * s that either routes at once or first tries ad slot 10. launchTarget logs an analytics event for
 * most routes, starts the chosen activity and finishes the splash. A 60-second cap forces the
 * launch if polling never ends.
 */
package com.evlavio.booster.myapp.clean.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.appmanager.AppManagersActivity;
import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.CleanerSupportService;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.QuickFinishActivity;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.inside.junk.JunkCleanActivity;
import com.evlavio.booster.myapp.clean.inside.phoneboost.PhoneBoostActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import max.suports.gootoo.clean.apkclean.ApkCleanFinishActivity;
import max.suports.gootoo.clean.applock.PasswordVerifyActivity;
import max.suports.gootoo.clean.applock.SetPasswordActivity;
import max.suports.gootoo.clean.floatingwindow.LockStateUtils;
import max.suports.gootoo.clean.unlock.UnLockFinishActivity;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.service.GgCache;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class TurboSplashActivity extends TrackedActivity {
    /**
     * Screen name sent to CleanerApplication on each resume.
     */
    private static final String logTag = TurboSplashActivity.class.getSimpleName();

    /**
     * Source extra from the launching intent, or null when it is absent. A null value makes
     * scheduleLaunch try an ad before routing, and it ends in the catch-all branch of
     * launchTarget.
     */
    private String launchSource;

    /**
     * Simple class name of the wanted destination, compared against getSimpleName() of the known
     * activities.
     */
    private String targetName;

    /**
     * Banner container for ad slot 32. It is assigned in initServices during onCreate, before the
     * first onResume renders into it.
     */
    private ViewGroup adContainer;
    private int retryCount = 0;

    /**
     * Supplies the id attached to every analytics event, so it must exist before the first event
     * in onCreate.
     */
    private LocationInfoBean locationInfo;

    private LinearLayout privacyLayout;
    /**
     * Makes onPause write its preference only once for each activity instance.
     */
    private boolean firstPause = true;

    /**
     * Polling handler shared by the lock check, the delayed launch in scheduleLaunch and the
     * cleanup in onDestroy. Clearing it with a null token cancels all three.
     */
    private Handler timeoutHandler;
    /**
     * Zero until initServices runs; while zero the 60-second cap cannot trigger.
     */
    private long startTime;
    {
        // The instance initializer runs during construction, before onCreate, so the handler
        // exists before initServices sends to it. The no-argument Handler binds to the looper of
        // the constructing thread.
        timeoutHandler = new Handler()
        {
            @Override
            public void handleMessage (Message msg)
            {
                super.handleMessage(msg);

                long currentTime = System.currentTimeMillis();
                // With polls every 200 ms, roughly 300 polls (60 s) pass before the launch is
                // forced, whatever the lock state.
                if (startTime != 0 && (currentTime - startTime) > 60 * 1000)
                {
                    // Dropping all queued messages first stops a poll that is still pending from
                    // running a second launch.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    launchTarget();
                }
                else
                {
                    // keep polling while the lock window is active
                    if (LockStateUtils.isActive(getApplicationContext()))
                    {
                        // The message code is ignored by handleMessage; only the 200 ms delay
                        // matters.
                        timeoutHandler.sendEmptyMessageDelayed(1, 200);
                    }
                    else
                    {
                        // Polling stops before the launch is scheduled, so only one delayed launch
                        // is posted.
                        timeoutHandler.removeCallbacksAndMessages(null);
                        scheduleLaunch();
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);

        TextView appVersionTv = (TextView) findViewById(R.id.app_version);
        appVersionTv.setText(AppUtils.getAppVersionName());

        // Created before the first analytics event, which reads its id.
        locationInfo = new LocationInfoBean(this);

        Map<String, String> attrs = new HashMap<>();
        attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_SPLASH_SHOW, attrs);

        // Android calls onNewIntent only for redelivered intents, so it is called here by hand to
        // load launchSource and targetName from the starting intent before anything reads them.
        onNewIntent(getIntent());

        // onSaveInstanceState writes the marker checked here. When it matches, a recreated splash
        // forwards at once instead of waiting again. initServices still runs afterwards, but the
        // delayed runnable returns early once isFinishing() is true.
        if (savedInstanceState != null) {
            String count = savedInstanceState.getString(StringCipher.decrypt(""));
            if (!TextUtils.isEmpty(count) && count.equals(StringCipher.decrypt(""))) {
                launchTarget();
            }
        }

        privacyLayout = (LinearLayout) findViewById(R.id.ll_private_policy_confirm);
        privacyLayout.setVisibility(View.GONE);
        // Must follow setContentView, because initServices looks up the ad container in the
        // inflated layout.
        initServices();

        try {
            String abc = "chat";
            StringBuilder sb = new StringBuilder();
            sb.append(abc).append(Math.random());
            Log.e("Turbo Booster", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            String abc = "chat";
            StringBuilder sb = new StringBuilder();
            sb.append(abc).append(Math.random());
            Log.e("Turbo Booster", sb.toString());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancels any pending poll or delayed launch so nothing starts a destination after
        // destruction.
        timeoutHandler.removeCallbacksAndMessages(null);
        // Releases the two ad slots preloaded in initServices.
        GgCache.release(10);
        GgCache.release(32);

        try {
            String abc = "chat";
            StringBuilder sb = new StringBuilder();
            sb.append(abc).append(Math.random());
            Log.e("Turbo Booster", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            String abc = "chat";
            StringBuilder sb = new StringBuilder();
            sb.append(abc).append(Math.random());
            Log.e("Turbo Booster", sb.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // A missing extra yields null for either field.
        launchSource = intent.getStringExtra(StringCipher.decrypt(""));

        targetName = intent.getStringExtra(StringCipher.decrypt(""));

        // Calling equals on the constant rather than on launchSource avoids a NullPointerException
        // when the extra is missing. For this source, the current time is stored as the last check
        // time.
        if (StringCipher.decrypt("").equals(launchSource))
        {
            AppSettings.setLastCheckTime(getApplicationContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Stores false under a key in the CommonKeys.PREFS_NAME preferences on the first pause
        // only; later pauses skip the write.
        if (firstPause)
        {
            AppUtils.putPreference(this, CommonKeys.PREFS_NAME,
                    StringCipher.decrypt(""), Boolean.valueOf(false));
            firstPause = false;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Renders slot 32 again on every resume, into the container set during onCreate.
        GgCache.renderAd(32, adContainer);

        CleanerApplication.getInstance().sendScreenView(logTag);

        try {
            String abc = "chat";
            StringBuilder sb = new StringBuilder();
            sb.append(abc).append(Math.random());
            Log.e("Turbo Booster", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            String abc = "chat";
            StringBuilder sb = new StringBuilder();
            sb.append(abc).append(Math.random());
            Log.e("Turbo Booster", sb.toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Writes the marker that onCreate compares on recreation to skip the splash wait.
        outState.putString(StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    /**
     * Routes on launchSource first: three decoded source constants, then the empty string, then
     * anything else, including null. Within a source, targetName picks the destination, and an
     * unmatched name opens MainActivity with no extras. Every route ends with finish(), so the
     * splash never stays on the back stack.
     */
    private void launchTarget()
    {

        if (StringCipher.decrypt("").equals(launchSource))
        {
            if (MainActivity.class.getSimpleName().equals(targetName))
            {
                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                // Each route logs its own event constant with the location id before starting the
                // activity.
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_PRIMARY_MAIN, attrs);

                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task, so MainActivity becomes its
                // only activity. The other routes use SINGLE_TOP, which reuses an instance already
                // on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else if (PhoneBoostActivity.class.getSimpleName().equals(targetName))
            {
                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_PRIMARY_PHONE_BOOST, attrs);

                Intent intent = new Intent(this, PhoneBoostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                // This source passes true for the launch flag to the boost and junk screens; the
                // next source passes false for the same screens.
                intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, true);

                startActivity(intent);
                finish();
            }
            else if (JunkCleanActivity.class.getSimpleName().equals(targetName))
            {
                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_PRIMARY_JUNK_CLEAN, attrs);

                Intent intent = new Intent(this, JunkCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, true);

                startActivity(intent);
                finish();
            }
            else if (AppManagersActivity.class.getSimpleName().equals(targetName))
            {
                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_PRIMARY_APP_MANAGER, attrs);

                Intent intent = new Intent(this, AppManagersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else if (SetPasswordActivity.class.getSimpleName().equals(targetName))
            {
                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_PRIMARY_APP_LOCK, attrs);

                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else if (PasswordVerifyActivity.class.getSimpleName().equals(targetName))
            {
                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_PRIMARY_APP_LOCK, attrs);

                Intent intent = new Intent(this, PasswordVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else if (MainActivity.class.getSimpleName().equals(targetName))
            {
                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_PRIMARY_HOME, attrs);

                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else
            {
                // Fallback for an unknown target: no flags, no extras and no event.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        else if (StringCipher.decrypt("").equals(launchSource))
        {

            // Mirrors the first source's routes but logs the EVENT_SECONDARY constants and sets
            // the launch flag to false.
            if (PhoneBoostActivity.class.getSimpleName().equals(targetName))
            {

                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_SECONDARY_PHONE_BOOST, attrs);

                Intent intent = new Intent(this, PhoneBoostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, false);

                startActivity(intent);
                finish();
            }
            else if (JunkCleanActivity.class.getSimpleName().equals(targetName))
            {

                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_SECONDARY_JUNK_CLEAN, attrs);

                Intent intent = new Intent(this, JunkCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, false);

                startActivity(intent);
                finish();
            }
            else if (AppManagersActivity.class.getSimpleName().equals(targetName))
            {

                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_SECONDARY_APP_MANAGER, attrs);

                Intent intent = new Intent(this, AppManagersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else if (SetPasswordActivity.class.getSimpleName().equals(targetName))
            {

                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_SECONDARY_APP_LOCK, attrs);

                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else if (PasswordVerifyActivity.class.getSimpleName().equals(targetName))
            {

                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_SECONDARY_APP_LOCK, attrs);

                Intent intent = new Intent(this, PasswordVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else if (MainActivity.class.getSimpleName().equals(targetName))
            {

                Map<String, String> attrs = new HashMap<>();
                attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
                MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_SECONDARY_HOME, attrs);

                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                startActivity(intent);
                finish();
            }
            else
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        else if (StringCipher.decrypt("").equals(launchSource))
        {

            // Routes to finish screens without logging events, and these intents set no task
            // flags.
            if (UnLockFinishActivity.class.getSimpleName().equals(targetName))
            {
                Intent intent = new Intent(this, UnLockFinishActivity.class);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, true);
                // Copies a string extra from getIntent(), the intent the activity was started
                // with, because onNewIntent here does not call setIntent.
                intent.putExtra(StringCipher.decrypt(""),
                        getIntent().getStringExtra(StringCipher.decrypt("")));
                // A fixed integer extra is passed to the finish screen: 9 here and 8 for the APK
                // finish screen.
                intent.putExtra(StringCipher.decrypt(""), 9);
                startActivity(intent);
                finish();
            } else if (ApkCleanFinishActivity.class.getSimpleName().equals(targetName))
            {
                Intent intent = new Intent(this, ApkCleanFinishActivity.class);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, true);
                intent.putExtra(StringCipher.decrypt(""), 8);
                startActivity(intent);
                finish();
            } else if (QuickFinishActivity.class.getSimpleName().equals(targetName))
            {
                Intent intent = new Intent(this, QuickFinishActivity.class);
                intent.putExtra(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                intent.putExtra(StringCipher.decrypt(""),
                        getIntent().getStringExtra(StringCipher.decrypt("")));
                intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, true);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        else if ("".equals(launchSource))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else
        {
            Map<String, String> attrs = new HashMap<>();
            attrs.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
            MobclickAgent.onEvent(TurboSplashActivity.this, CommonKeys.EVENT_OTHER_SOURCE, attrs);

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void initServices()
    {

        Intent intent = new Intent(this, CleanerSupportService.class);
        // The static counter is set before the services start.
        CleanerApplication.instanceCount = 1;

        startService(intent);
        startService(new Intent(this, CleanerLocalService.class));


        // Slot 10 is the ad that scheduleLaunch may show; slot 32 is the banner rendered in
        // onResume.
        GgCache.loadAd(10);
        GgCache.loadAd(32);

        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);

        // Creates the shortcut only when the feature flag is on.
        if (FeatureFlags.isShortcutOn(this))
            AppUtils.createShortcutOnce(this);
        // Set just before the first poll, so the 60-second cap counts from here.
        startTime = System.currentTimeMillis();
        // 200 is only the message code here; this first poll runs at once, and later polls come
        // 200 ms apart.
        timeoutHandler.sendEmptyMessage(200);
    }

    private void scheduleLaunch()
    {
       // Posted on timeoutHandler, so removing its callbacks in onDestroy cancels this 3000 ms
       // launch.
       timeoutHandler.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                // Stops a second launch when the activity is already finishing, for example after
                // a restored instance forwarded in onCreate.
                if (isFinishing())
                {
                    return;
                }

                // When a source extra is present, no ad is shown and routing happens at once.
                if (launchSource != null)
                {
                    launchTarget();
                }
                else if (!GgCache.showAd(10, getApplicationContext(), new AdCache.AdClickedListener() {
                    @Override
                    public void onClicked() {
                        launchTarget();
                    }
                }))
                {
                    launchTarget();
                }
            }
        }, 3000);
    }
}
