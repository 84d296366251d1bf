package com.evlavio.booster.myapp.clean.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.service.GgCache;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.support.LogUtil;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class WFActivity extends TrackedActivity {
    private final String tag = getClass().getSimpleName();
    private Handler handler;
    private ViewGroup adContainer;
    private long lastRxBytes = 0;
    private TextView speedText;
    private long lastTime = 0;

    // Refreshes the download speed shown on screen every second
    private Runnable speedUpdater = new Runnable() {
        @Override
        public void run() {
            long rxBytes = getRxBytes();
            long now = System.currentTimeMillis();

            // avoids dividing by zero when no time has passed
            long elapsedMillis = (now == lastTime ? now : now - lastTime);
            long bytesPerSecond = (rxBytes - lastRxBytes) * 1000 / elapsedMillis;

            String speed = Formatter.formatFileSize(getApplicationContext(), bytesPerSecond) + StringCipher.decrypt("");
            speedText.setText(speed);

            lastTime = now;
            lastRxBytes = rxBytes;
            handler.postDelayed(speedUpdater, 1000);        //1s
        }
    };

    private long getRxBytes() {
        // total received bytes, or 0 when traffic stats are unsupported
        int uid = getApplicationInfo().uid;
        if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED)
            return 0;
        else
            return TrafficStats.getTotalRxBytes();
    }

    private void showExitAd() {
        boolean wifiAdEnabled = AppSettings.isWifiAdEnabled(getApplicationContext());
        LogUtil.logError(tag, StringCipher.decrypt("") + (wifiAdEnabled ? StringCipher.decrypt("") : StringCipher.decrypt("")));

        if (wifiAdEnabled) {
            GgCache.showAd(27, getApplicationContext(), new AdCache.AdClickedListener() {
                @Override
                public void onClicked() {
                    GgCache.release(27);
                    GgCache.loadAd(27);
                }
            });
        }
    }


    public void close(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GgCache.loadAd(22);
        GgCache.loadAd(27);

        setContentView(R.layout.activity_wifi);

        String text = getIntent().getStringExtra(WifiReceiver.EXTRA_TEXT);

        TextView number = (TextView) findViewById(R.id.tv_number);
        number.setText(text);

        adContainer= (ViewGroup) findViewById(R.id.ad_container);

        speedText = (TextView) findViewById(R.id.tv_body);
        handler = new Handler();
        handler.post(speedUpdater);


        LocationInfoBean location = new LocationInfoBean(this);
        Map<String, String> logmap = new HashMap<String, String>();
        logmap.put(StringCipher.decrypt(""), location.getIdOrDefault());
        MobclickAgent.onEvent(this, StringCipher.decrypt("") + this.getClass().getSimpleName() + StringCipher.decrypt(""), logmap);

        try {
            LogUtil.logError("6666", AppSettings.randomInRange(1001) + "" +AppSettings.randomInRange(399)*AppSettings.randomInRange(299)+""+ AppSettings.randomInRange(1999));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        showExitAd();
        GgCache.release(22);
        handler.removeCallbacks(speedUpdater);
        super.onDestroy();

        try {
            LogUtil.logError("6666", AppSettings.randomInRange(1001) + "" +AppSettings.randomInRange(399)*AppSettings.randomInRange(299)+""+ AppSettings.randomInRange(1999));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GgCache.renderAd(22, adContainer);

        try {
            LogUtil.logError("6666", AppSettings.randomInRange(1001) + "" +AppSettings.randomInRange(399)*AppSettings.randomInRange(299)+""+ AppSettings.randomInRange(1999));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static class WifiReceiver extends BroadcastReceiver {
        public static final String EXTRA_TEXT = StringCipher.decrypt("");
        private final String tag = getClass().getSimpleName();

        // Whether the page is enabled and its interval has passed since it was last shown
        public boolean isIntervalElapsed(Context context) {
            boolean pageEnabled = AppSettings.isWifiPageEnabled(context);
            LogUtil.logError(tag, StringCipher.decrypt("") + pageEnabled);
            if (pageEnabled) {
                int intervalInSeconds = AppSettings.getWifiPageInterval(context);
                LogUtil.logError(tag, StringCipher.decrypt("") + intervalInSeconds);
                long lastTime = AppSettings.getLastWifiPageTime(context);
                if (System.currentTimeMillis() - lastTime > intervalInSeconds * 1000) {
                    return true;
                }
            }
            return false;
        }

        public static void registerWifiReceiver(Context context) {
            AppSettings.setLastWifiPageTime(context, System.currentTimeMillis());

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringCipher.decrypt(""));
            context.registerReceiver(new WifiReceiver(), intentFilter);
        }

        private void launchWifiPage(final Context context, final String text) {
            if (isIntervalElapsed(context)) {
                AppSettings.setLastWifiPageTime(context, System.currentTimeMillis());

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, WFActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(EXTRA_TEXT, text);
                        context.startActivity(intent);
                    }
                }, 3000l);
            }
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LogUtil.logError(tag, StringCipher.decrypt(""));

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        LogUtil.logError(tag, "");
                        launchWifiPage(context, "wifi network");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtil.logError(tag, StringCipher.decrypt(""));
                        launchWifiPage(context, StringCipher.decrypt(""));
                    }
                } else {
                    LogUtil.logError(tag, StringCipher.decrypt(""));
                }
            } else {
                LogUtil.logError(tag, StringCipher.decrypt(""));
            }
        }
    }
}
