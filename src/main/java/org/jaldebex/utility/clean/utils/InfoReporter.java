/*
 * Sends one analytics event, app_info, with three values: the app name, the version name and a
 * location id. The single instance keeps the appName from its first getInstance call. Later calls
 * that pass another name still get that first instance and its name.
 */
package org.jaldebex.utility.clean.utils;

import android.content.Context;

import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Reports the app's name, version and location id to analytics.
 */
public class InfoReporter {
    private static final String EVENT_APP_INFO = "app_info";
    private static InfoReporter instance;
    private Context context;
    private String appName;

    private InfoReporter(Context context, String appName) {
        this.context = context.getApplicationContext();
        this.appName = appName;
    }

    public static synchronized InfoReporter getInstance(Context context, String appName) {
        if (instance == null) {
            instance = new InfoReporter(context, appName);
        }
        return instance;
    }

    public void report() {
        HashMap<String, String> values = new HashMap<>();
        values.put("app", appName);
        values.put("version", AppUtils.getAppVersionName());
        // A new LocationInfoBean is built on each report, so the id is read at reporting time.
        values.put("location", new LocationInfoBean(context).getIdOrDefault());
        MobclickAgent.onEvent(context, EVENT_APP_INFO, values);
    }
}
