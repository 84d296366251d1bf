/*
 * Downloads the remote config text and stores it as a single preference entry under
 * Constants.configPrefsName. getInstance creates one lazily under the class lock. sync reads the
 * address on the caller's thread and then fetches on a new thread, so it returns before the
 * download ends.
 */
package org.jaldebex.utility.clean.utils;

import android.content.Context;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;

import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.support.Constants;
import org.jaldebex.utility.clean.support.HttpFetcher;

/**
 * Fetches the remote config from the address the settings give and stores it where LocationInfoBean reads it.
 */
public class ConfigSyncer {
    private static ConfigSyncer instance;
    private Context context;

    private ConfigSyncer(Context context) {
        // Keeps the application context, which lives as long as the process, so an Activity passed
        // to getInstance is not held.
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigSyncer getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigSyncer(context);
        }
        return instance;
    }

    public void sync() {
        final String url = AppSettings.getConfigUrl(context);
        // With no address configured, no thread is started and nothing is written.
        if (TextFormatUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String config = new HttpFetcher(context, url, null).fetch();
                // A null result writes nothing, so the stored config keeps its previous value.
                if (config != null) {
                    AppUtils.putPreference(context, Constants.configPrefsName, StringCipher.decrypt(""), config);
                }
            }
        }).start();
    }
}
