/*
 * Turns stored switch strings from AppSettings into feature decisions. Each getXSwitch method
 * parses one AppSettings config string with SwitchConfig and returns its mode. Where an isXOn
 * method exists, it maps mode 0 to off and mode 1 to on, and for any other mode it returns a
 * separate fallback boolean from AppSettings. Power save and recommend use their own simpler
 * rules.
 */
package com.evlavio.booster.myapp.clean.main;

import android.content.Context;

import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.SwitchConfig;

public class FeatureFlags {
    /**
     * Three-way decision: with mode 2, for example, the result is whatever getAdSwitchFallback
     * returns, not the mode itself.
     */
    public static boolean isFloatingWindowOn(Context context){

        final int type = getFloatingWindowSwitch(context);
        return type == 0 ? false : (type == 1 ? true : AppSettings.getAdSwitchFallback(context));
    }

    public static int getFloatingWindowSwitch(Context context){

        String adSwitch = AppSettings.getAdSwitchConfig(context);
        SwitchConfig config = new SwitchConfig(adSwitch);
        return config.mode;
    }

    public static boolean isShortcutOn(Context context){

        final int type = getShortcutSwitch(context);
        return type == 0 ? false : (type == 1 ? true : AppSettings.getBoostSwitchFallback(context));
    }

    public static int getShortcutSwitch(Context context){

        String b_switch = AppSettings.getBoostSwitchConfig(context);
        SwitchConfig config = new SwitchConfig(b_switch);
        return config.mode;
    }

    /**
     * No boolean wrapper exists for this switch; FinishActivity compares the raw mode with 2 and
     * reads getCleanSwitchFallback itself.
     */
    public static int getUnlockCleanSwitch(Context context){

        String c_signal = AppSettings.getCleanSwitchConfig(context);
        SwitchConfig config = new SwitchConfig(c_signal);
        return config.mode;
    }

    public static boolean isNotificationBarOn(Context context){

        int type = getNotificationBarSwitch(context);
        return type == 0 ? false : (type == 1 ? true: AppSettings.getJunkSwitchFallback(context));
    }

    public static int getNotificationBarSwitch(Context context){

        String c_switch = AppSettings.getJunkSwitchConfig(context);
        SwitchConfig config = new SwitchConfig(c_switch);
        return config.mode;
    }

    public static boolean isApkCleanOn(Context context){

        int type = getApkCleanSwitch(context);
        return type == 0 ? false : (type == 1 ? true: AppSettings.getNotifySwitchFallback(context));
    }

    public static int getApkCleanSwitch(Context context){

        String notify_signal = AppSettings.getNotifySwitchConfig(context);
        SwitchConfig config = new SwitchConfig(notify_signal);
        return config.mode;
    }

    /**
     * No fallback here, so mode 0 is off and every other mode, including 2, counts as on.
     */
    public static boolean isPowerSaveOn(Context context) {

        String power_save_signal = AppSettings.getPowerSaveConfig(context);

        SwitchConfig config = new SwitchConfig(power_save_signal);
        return config.mode != 0;
    }

    /**
     * Reads an integer mode straight from AppSettings without SwitchConfig, and only the value 1
     * enables it.
     */
    public static boolean isRecommendEnabled(Context context) {
        return AppSettings.getRecommendMode(context) == 1;
    }

}
