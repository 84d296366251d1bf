/*
 * Abstract result screen shown after a task completes. Subclasses supply the title resource and a
 * finish type, and that type also serves as an ad slot id: it is loaded in onCreate, rendered into
 * adContainer in onResume and released in onDestroy. onCreate reads the intent extras, builds the
 * views, starts a two-second shrink-and-fade of the completion banner, fills in the result text
 * and sends an analytics event. When the animation ends, slot 11 may be shown before the banner is
 * hidden. Leaving through back or the return controls opens MainActivity and may show slot 14,
 * depending on the FeatureFlags switches.
 */
package com.evlavio.booster.myapp.clean.main;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.inside.junk.JunkCleanActivity;
import com.evlavio.booster.myapp.clean.inside.phoneboost.PhoneBoostActivity;
import com.evlavio.booster.myapp.clean.inside.process.bean.AnimatorEndListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;
import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.ads.AppLogger;
import org.jaldebex.utility.clean.service.GgCache;
import org.jaldebex.utility.clean.support.AnalyticsReporter;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

public abstract class FinishActivity extends Activity implements View.OnClickListener {

    private ImageView finishIcon;
    private TextView scanJunkSize;
    private TextView scanJunkSizeDescription;
    private TextView totalSize;
    private TextView phoneTotalSize;
    private TextView junkCleanText;
    private TextView returnHomePage;
    private TextView boostText;
    private LinearLayout completedMove;
    private FrameLayout adContainer;
    private LinearLayout junkCleanFinishLayout;
    private LinearLayout phoneBoostLayout;
    private ImageView returnImage;

    private String source;
    /**
     * Defaults to true, but onCreate overwrites it from the intent with false as the default
     * whenever an intent exists. It gates the loading and release of slot 11, the end-of-animation
     * branch and the exit ad.
     */
    private boolean adEnabled = true;

    /**
     * The completion banner that playFinishAnimation animates and then hides.
     */
    private RelativeLayout completedLayout;

    public abstract int getTitleRes();
    /**
     * Also used as the ad slot id for load, render and release, and passed to
     * AnalyticsReporter.getEventName. In initViews, 4 hides the junk-clean layout and 3 hides the
     * phone-boost layout.
     */
    public abstract int getFinishType();

    /**
     * True when the floating window flag is on but FloatingWindowController is not yet enabled.
     * showExitAd then skips its ad.
     */
    private boolean shouldShowFloatingWindow(Context context) {
        return FeatureFlags.isFloatingWindowOn(getApplicationContext()) && !FloatingWindowController
                .getInstance().isEnabled(getApplicationContext());
    }

    /**
     * With power save on, slot 14 is shown without further checks. Otherwise it is shown only when
     * adEnabled is true and every guard passes. Any switch in mode 2 whose fallback is false
     * aborts; for example, shortcut mode 2 with getBoostSwitchFallback false returns with no ad.
     */
    private void showExitAd() {
        if (FeatureFlags.isPowerSaveOn(getApplicationContext())) {
            GgCache.showAd(14, getApplicationContext(), new AdCache.AdClickedListener() {
                @Override
                public void onClicked() {
                    // Releasing and then reloading slot 14 on click leaves a fresh ad cached for
                    // the next exit.
                    GgCache.release(14);
                    GgCache.loadAd(14);
                }
            });
        } else if (adEnabled) {
            if (FeatureFlags.getFloatingWindowSwitch(getApplicationContext()) == 2 && !
                    AppSettings.getAdSwitchFallback(getApplicationContext())) {
                return;
            }
            if (FeatureFlags.getUnlockCleanSwitch(getApplicationContext()) == 2 && !
                    AppSettings.getCleanSwitchFallback(getApplicationContext())) {
                return;
            }
            if (FeatureFlags.getShortcutSwitch(getApplicationContext()) == 2 && !
                    AppSettings.getBoostSwitchFallback(getApplicationContext())) {
                return;
            }
            if (FeatureFlags.getNotificationBarSwitch(getApplicationContext()) == 2 && !
                    AppSettings.getJunkSwitchFallback(getApplicationContext())) {
                return;
            }
            if (FeatureFlags.getApkCleanSwitch(getApplicationContext()) == 2 && !
                    AppSettings.getNotifySwitchFallback(getApplicationContext())) {
                return;
            }
            if (shouldShowFloatingWindow(getApplicationContext())) {
                return;
            }
            GgCache.showAd(14, getApplicationContext(), new AdCache.AdClickedListener() {
                @Override
                public void onClicked() {
                    GgCache.release(14);
                    GgCache.loadAd(14);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started and the default back handling runs before the exit ad is
        // requested. finish() is then called explicitly.
        Intent intent = new Intent(FinishActivity.this, MainActivity.class);
        startActivity(intent);
        super.onBackPressed();
        showExitAd();
        finish();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtTitle)).setText(getTitleRes());

        finishIcon = findViewById(R.id.finish_icon);
        scanJunkSize = findViewById(R.id.scan_junk_size);
        scanJunkSizeDescription = findViewById(R.id.scan_junk_size_description);
        totalSize = findViewById(R.id.total_size);
        phoneTotalSize = findViewById(R.id.phone_total_size);
        junkCleanText = findViewById(R.id.text_view1);
        boostText = findViewById(R.id.text_view2);
        returnHomePage = findViewById(R.id.return_home_page);
        returnImage = findViewById(R.id.imgReturn);
        returnHomePage.setOnClickListener(this);
        returnImage.setOnClickListener(this);
        junkCleanText.setOnClickListener(this);

        boostText.setOnClickListener(this);
        completedMove = findViewById(R.id.completed_move);
        adContainer = findViewById(R.id.ad_container);
        junkCleanFinishLayout = findViewById(R.id.junk_clean_finish_layout);
        junkCleanFinishLayout.setOnClickListener(this);
        phoneBoostLayout = findViewById(R.id.phone_boost_layout);
        phoneBoostLayout.setOnClickListener(this);
        completedLayout = findViewById(R.id.completed_layout);
        // Any other finish type leaves both cross-link layouts visible.
        if (getFinishType() == 4) {
            junkCleanFinishLayout.setVisibility(View.GONE);
        } else if (getFinishType() == 3) {
            phoneBoostLayout.setVisibility(View.GONE);
        }

        // Runs before onCreate calls bindResultText, so the animation starts before the result
        // text is filled in.
        playFinishAnimation();
    }


    private void playFinishAnimation(){
        // Over 2000 ms, alpha stays at 1.0 until 30% (600 ms) and then fades to 0.1 at the end.
        PropertyValuesHolder pvhAlpha=PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.3f, 1.0f),
                Keyframe.ofFloat(1.0f, 0.1f));

        // Scale pops to 1.1 at 20% (400 ms), returns to 1.0 at 30% (600 ms), drops to 0.4 at 70%
        // (1400 ms) and ends at 0.1. Y uses the same keyframes so the banner shrinks evenly.
        PropertyValuesHolder pvhScaleX=PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.2f, 1.1f),
                Keyframe.ofFloat(0.3f, 1.0f),
                Keyframe.ofFloat(0.7f, 0.4f),
                Keyframe.ofFloat(1.0f, 0.1f));

        PropertyValuesHolder pvhScaleY=PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.2f, 1.1f),
                Keyframe.ofFloat(0.3f, 1.0f),
                Keyframe.ofFloat(0.7f, 0.4f),
                Keyframe.ofFloat(1.0f, 0.1f));


        ObjectAnimator animator=ObjectAnimator.ofPropertyValuesHolder(completedLayout,pvhAlpha,pvhScaleX,pvhScaleY);
        animator.setDuration(2000);

        animator.addListener(new AnimatorEndListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // When recommend is enabled, slot 11 is shown and the banner is hidden after 500
                // ms. A click also hides it at once, after releasing and reloading the slot.
                if (FeatureFlags.isRecommendEnabled(getApplicationContext()) ) {
                    GgCache.showAd(11, getApplicationContext(), new AdCache.AdClickedListener() {
                        @Override
                        public void onClicked() {
                            GgCache.release(11);
                            GgCache.loadAd(11);
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                } else if (!adEnabled){
                    GgCache.showAd(11, getApplicationContext(), new AdCache.AdClickedListener() {
                        @Override
                        public void onClicked() {
                            GgCache.release(11);
                            GgCache.loadAd(11);
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }
                else {
                    // With no ad to show, the banner is hidden on the next pass of the view's
                    // message queue instead of after a delay.
                    completedLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        animator.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both return controls go through onBackPressed, so they share the MainActivity launch
            // and the exit-ad logic.
            case R.id.return_home_page:
            case R.id.imgReturn:
                onBackPressed();
                break;
            case R.id.junk_clean_finish_layout: {
                Intent intent = new Intent(this, JunkCleanActivity.class);
                intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
                startActivity(intent);
                // Finishing after the new screen starts keeps this result screen off the back
                // stack.
                finish();
                break;
            }
            case R.id.phone_boost_layout: {
                Intent intent = new Intent(this, PhoneBoostActivity.class);
                intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
                startActivity(intent);
                finish();
                break;
            }
            default:
                break;
        }
    }


    /**
     * If the boolean extra is true, the size view is hidden and a fixed tip is shown. Otherwise
     * the size view shows the string extra, which may be null if the caller did not supply it.
     */
    private void bindResultText(Bundle savedInstanceState) {

        if (getIntent().getBooleanExtra(StringCipher.decrypt(""), false)) {
            scanJunkSizeDescription.setText(R.string.justcleaned_tip);
            scanJunkSize.setVisibility(View.GONE);
        }else {
            scanJunkSize.setText(getIntent().getStringExtra(StringCipher.decrypt("")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);


        // Without an intent, source stays null and adEnabled keeps its default of true.
        if (getIntent() != null) {
            source = getIntent().getStringExtra(StringCipher.decrypt(""));
            adEnabled = getIntent().getBooleanExtra(CommonKeys.KEY_AD_ENABLED, false);
        }


        initViews();
        bindResultText(savedInstanceState);

        // Preloads the finish-type slot so onResume can render it. Slot 11 is preloaded only when
        // adEnabled is false, and slot 14 always, for the exit ad.
        GgCache.loadAd(this.getFinishType());
        if (!adEnabled) {
            GgCache.loadAd(11);
        }
        GgCache.loadAd(14);

        // The analytics event carries a location id and the event name derived from the finish
        // type, sent under EVENT_FINISH.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringCipher.decrypt(""), locationInfoBean.getIdOrDefault());
        map.put(StringCipher.decrypt(""), AnalyticsReporter.getEventName(this.getFinishType()));
        MobclickAgent.onEvent(this, CommonKeys.EVENT_FINISH, map);
        try {
            for (int i = 0; i < 11; i++) {
                AppLogger.log("initData", "" + AppSettings.getNumber(1023)
                        + AppSettings.getNumber(128) * AppSettings.getNumber(299));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases mirror the loads in onCreate, including the adEnabled condition on slot 11, so
        // each slot loaded here is freed.
        GgCache.release(this.getFinishType());
        if (!adEnabled) {
            GgCache.release(11);
        }
        GgCache.release(14);

        try {
            for (int i = 0; i < 11; i++) {
                AppLogger.log("initData", "" + AppSettings.getNumber(1023)
                        + AppSettings.getNumber(128) * AppSettings.getNumber(299));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking uses the runtime subclass's simple name, so each finish type is reported
        // as its own page. This call pairs with onPageStart in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Renders on every resume, so the finish-type ad is placed into adContainer again after
        // the screen returns to the foreground.
        GgCache.renderAd(this.getFinishType(),adContainer);
        try {
            for (int i = 0; i < 11; i++) {
                AppLogger.log("initData","" + AppSettings.getNumber(1023)
                        + AppSettings.getNumber(128) * AppSettings.getNumber(299));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
