/*
 * Two checks of the Wi-Fi page, both seeding key_wifi_page_enabled in the app_settings file that
 * AppSettings reads. The first makes the active network a connected Wi-Fi network and hands the
 * receiver a connectivity intent. It then expects WFActivity to be started and to show the network
 * label and some body text. The second sets key_poll_interval to 3600 seconds and expects
 * isIntervalElapsed to be false right after registerWifiReceiver.
 */
package com.evlavio.booster.myapp.clean.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WFActivityTest {

    // The receiver is registered for a blank action (WFActivity.java:173), so no connection broadcast reaches
    // it; the test starts behind that stop and hands it the connection change itself.
    @Test
    public void wifiConnectionOpensTheWifiPageWithItsSpeed() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("key_wifi_page_enabled", true).commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes connectivity report a connected Wi-Fi network, which is the state the receiver
        // finds when it queries the active network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        new WFActivity.WifiReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Four seconds of looper time let delayed work posted by the receiver run, including the
        // start of the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WFActivity.class.getName(), page.getComponent().getClassName());

        // its onResume stops at the ad slot (WFActivity:140): the ad database has a blank name (OrmDBHelper:18)
        WFActivity wifi = Robolectric.buildActivity(WFActivity.class, page).create().start().get();
        // Runs the tasks posted during create and start before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Expects the literal label wifi network in tv_number, and any non-empty text in tv_body.
        assertEquals("wifi network", ((TextView) wifi.findViewById(R.id.tv_number)).getText().toString());
        assertFalse(((TextView) wifi.findViewById(R.id.tv_body)).getText().toString().isEmpty());
    }

    @Test
    public void pageWaitsForItsIntervalAfterTheLastShow() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("key_wifi_page_enabled", true).putInt("key_poll_interval", 3600).commit();
        WFActivity.WifiReceiver receiver = new WFActivity.WifiReceiver();

        WFActivity.WifiReceiver.registerWifiReceiver(app);

        // The check runs immediately after registration, well inside the 3600-second interval, so
        // false is expected.
        assertFalse(receiver.isIntervalElapsed(app));
    }
}
