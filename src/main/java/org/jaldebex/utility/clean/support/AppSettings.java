/*
 * Static accessors over one private SharedPreferences file named app_settings, looked up again on
 * every call through getPrefs. Each getter gives its own default when a key is absent: false for
 * flags, 0 for numbers, an empty string for most text, and USER_DECIDES for the five switch
 * strings, which SwitchConfig parses as mode 2. Setters exist only for the user toggles, the times
 * and the privacy flag, so the remote-config keys are written elsewhere or keep their defaults.
 * Every write goes through apply.
 */
package org.jaldebex.utility.clean.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import java.util.Random;

/**
 * Settings store: the user's toggles, timestamps and the remote-config values (written by ConfigSyncer).
 */
public class AppSettings {
    /**
     * The tests seed flags by writing this same file name directly, so renaming it here would
     * leave their values where nothing reads them.
     */
    private static final String PREFS_NAME = "app_settings";

    // remote config
    private static final String KEY_WIDGET_ENABLED = "key_widget_enabled";
    private static final String KEY_SCAN_ENABLED = "key_scan_enabled";
    private static final String KEY_BOOST_ENABLED = "key_boost_enabled";
    private static final String KEY_CALL_POPUP_ENABLED = "key_call_popup_enabled";
    private static final String KEY_ADS_ENABLED = "key_ads_enabled";
    private static final String KEY_WIFI_AD_ENABLED = "key_wifi_ad_enabled";
    private static final String KEY_WIFI_PAGE_ENABLED = "key_wifi_page_enabled";
    private static final String KEY_RATE_ENABLED = "key_rate_enabled";
    private static final String KEY_SOUND_ENABLED = "key_sound_enabled";
    private static final String KEY_TUTORIAL_ENABLED = "key_tutorial_enabled";
    private static final String KEY_REFERRER = "key_referrer";
    private static final String KEY_USER_TOKEN = "key_user_token";
    private static final String KEY_REGION = "key_region";
    /**
     * Prefix keys: a number is appended at read time, so id 3 reads key_stage_size_3 and each id
     * or slot has its own entry.
     */
    private static final String KEY_STAGE_SIZE = "key_stage_size_";
    private static final String KEY_STAGE_COUNT = "key_stage_count_";
    private static final String KEY_SESSION_LIMIT = "key_session_limit";
    private static final String KEY_AD_SWITCH = "key_ad_switch";
    private static final String KEY_BOOST_SWITCH = "key_boost_switch";
    private static final String KEY_CLEAN_SWITCH = "key_clean_switch";
    private static final String KEY_JUNK_SWITCH = "key_junk_switch";
    private static final String KEY_NOTIFY_SWITCH = "key_notify_switch";
    private static final String KEY_POWER_SAVE = "key_power_save";
    private static final String KEY_RECOMMEND_MODE = "key_recommend_mode";
    private static final String KEY_FIRST_SCHEDULE = "key_first_schedule";
    private static final String KEY_SECOND_SCHEDULE = "key_second_schedule";
    /**
     * Despite its name, this entry is what getCallPopupInterval reads, as a long.
     */
    private static final String KEY_SYNC_INTERVAL = "key_sync_interval";
    /**
     * Read by getWifiPageInterval with getInt, so it must be stored as an int; WFActivityTest
     * writes it with putInt.
     */
    private static final String KEY_POLL_INTERVAL = "key_poll_interval";
    private static final String KEY_FREQUENCY = "key_frequency";
    private static final String KEY_FACEBOOK_APP_ID = "key_facebook_app_id";
    /**
     * Read by isUnlockCleanDialogEnabled as a boolean.
     */
    private static final String KEY_DARK_THEME = "key_dark_theme";
    private static final String KEY_CONFIG_URL = "key_config_url";

    // the user's toggles
    private static final String KEY_FLOATING_WINDOW = "key_floating_window";
    /**
     * This key and the next three each back an is...On getter, a setter and one ...SwitchFallback
     * getter: notification bar for junk, shortcut for boost, unlock clean for clean, apk clean for
     * notify.
     */
    private static final String KEY_NOTIFICATION_BAR = "key_notification_bar";
    private static final String KEY_SHORTCUT = "key_shortcut";
    private static final String KEY_UNLOCK_CLEAN = "key_unlock_clean";
    private static final String KEY_APK_CLEAN = "key_apk_clean";

    // times and counters
    private static final String KEY_CALL_POPUP_TIME = "key_call_popup_time";
    private static final String KEY_WIFI_PAGE_TIME = "key_wifi_page_time";
    /**
     * Despite its name, this entry holds the first-launch time used by getFirstLaunchTime and
     * setFirstLaunchTime.
     */
    private static final String KEY_SYNC_TIME = "key_sync_time";
    private static final String KEY_CHECK_TIME = "key_check_time";
    private static final String KEY_BOOT_TIME = "key_boot_time";
    private static final String KEY_PRIVACY_ACCEPTED = "key_privacy_accepted";
    /**
     * Prefix key like the stage keys above: incrementShowCounter appends the group number.
     */
    private static final String KEY_STAGE_COUNTER = "key_stage_counter_";

    // "2": the user decides, through the toggle of the feature
    private static final String USER_DECIDES = "2";

    /**
     * One unseeded generator shared by randomInRange and getNumber, so both draw from a single
     * sequence.
     */
    private static final Random random = new Random();

    /**
     * getSharedPreferences hands back the same cached instance for a name within a process, so
     * calling it for every read does not reread the file.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int defValue) {
        // getInt throws ClassCastException when the key holds another type, such as a long written
        // under the same name.
        return getPrefs(context).getInt(key, defValue);
    }

    private static long getLong(Context context, String key, long defValue) {
        // Same type rule as getInt: a value stored as an int under this key makes getLong throw
        // ClassCastException.
        return getPrefs(context).getLong(key, defValue);
    }

    private static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    private static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    // remote config

    public static boolean isWidgetEnabled(Context context) {
        // With no config stored, this and every other remote flag read false.
        return getBoolean(context, KEY_WIDGET_ENABLED, false);
    }

    public static boolean isScanEnabled(Context context) {
        return getBoolean(context, KEY_SCAN_ENABLED, false);
    }

    public static boolean isBoostEnabled(Context context) {
        return getBoolean(context, KEY_BOOST_ENABLED, false);
    }

    // call-end popup enabled
    public static boolean isCallPopupEnabled(Context context) {
        return getBoolean(context, KEY_CALL_POPUP_ENABLED, false);
    }

    public static boolean isAdsEnabled(Context context) {
        return getBoolean(context, KEY_ADS_ENABLED, false);
    }

    // Wi-Fi page interstitial enabled
    public static boolean isWifiAdEnabled(Context context) {
        return getBoolean(context, KEY_WIFI_AD_ENABLED, false);
    }

    // Wi-Fi page enabled
    public static boolean isWifiPageEnabled(Context context) {
        return getBoolean(context, KEY_WIFI_PAGE_ENABLED, false);
    }

    public static boolean isRateEnabled(Context context) {
        return getBoolean(context, KEY_RATE_ENABLED, false);
    }

    public static boolean isSoundEnabled(Context context) {
        return getBoolean(context, KEY_SOUND_ENABLED, false);
    }

    public static boolean isTutorialEnabled(Context context) {
        return getBoolean(context, KEY_TUTORIAL_ENABLED, false);
    }

    public static String getReferrer(Context context) {
        // Text defaults are empty strings, not null, so callers can check length without a null
        // test.
        return getString(context, KEY_REFERRER, "");
    }

    public static String getUserToken(Context context) {
        return getString(context, KEY_USER_TOKEN, "");
    }

    public static String getRegion(Context context) {
        return getString(context, KEY_REGION, "");
    }

    // seconds between two shows of a slot (or the interval of id 5); 0 keeps the caller's default
    public static long getShowInterval(Context context, int id) {
        // With id 5 the key is key_stage_size_5, and the value must have been stored as a long.
        return getLong(context, KEY_STAGE_SIZE + id, 0);
    }

    public static int getClickMode(Context context, int slot) {
        // Same prefix scheme: slot 2 reads key_stage_count_2 as an int, 0 when absent.
        return getInt(context, KEY_STAGE_COUNT + slot, 0);
    }

    public static int getSessionLimit(Context context) {
        return getInt(context, KEY_SESSION_LIMIT, 0);
    }

    public static void incrementShowCounter(int group) {
        // Takes CleanerApplication.appContext rather than a parameter, so that static must be set
        // before the first call or getPrefs throws NullPointerException.
        SharedPreferences prefs = getPrefs(CleanerApplication.appContext);
        // Reads the group's count, 0 when absent, and stores it plus one: the first call for group
        // 3 writes 1 under key_stage_counter_3.
        prefs.edit().putInt(KEY_STAGE_COUNTER + group, prefs.getInt(KEY_STAGE_COUNTER + group, 0) + 1).apply();
    }

    public static String getAdSwitchConfig(Context context) {
        // All five switch getters share the USER_DECIDES default, while the power-save and
        // schedule strings default to empty.
        return getString(context, KEY_AD_SWITCH, USER_DECIDES);
    }

    public static String getBoostSwitchConfig(Context context) {
        return getString(context, KEY_BOOST_SWITCH, USER_DECIDES);
    }

    public static String getCleanSwitchConfig(Context context) {
        return getString(context, KEY_CLEAN_SWITCH, USER_DECIDES);
    }

    public static String getJunkSwitchConfig(Context context) {
        return getString(context, KEY_JUNK_SWITCH, USER_DECIDES);
    }

    public static String getNotifySwitchConfig(Context context) {
        return getString(context, KEY_NOTIFY_SWITCH, USER_DECIDES);
    }

    public static String getPowerSaveConfig(Context context) {
        return getString(context, KEY_POWER_SAVE, "");
    }

    public static int getRecommendMode(Context context) {
        return getInt(context, KEY_RECOMMEND_MODE, 0);
    }

    public static String getFirstSchedule(Context context) {
        return getString(context, KEY_FIRST_SCHEDULE, "");
    }

    public static String getSecondSchedule(Context context) {
        return getString(context, KEY_SECOND_SCHEDULE, "");
    }

    // seconds between two call popups
    public static long getCallPopupInterval(Context context) {
        // Long seconds, 0 when absent.
        return getLong(context, KEY_SYNC_INTERVAL, 0);
    }

    // seconds between two Wi-Fi pages
    public static int getWifiPageInterval(Context context) {
        // Int seconds, 0 when absent; WFActivityTest stores 3600 here, one hour.
        return getInt(context, KEY_POLL_INTERVAL, 0);
    }

    // 1 starts the ad pre-loader
    public static int getAdPreloaderSwitch(Context context) {
        // The only number with a non-zero default: with nothing stored it returns 1, the value
        // that starts the pre-loader.
        return getInt(context, KEY_FREQUENCY, 1);
    }

    public static String getFacebookAppId(Context context) {
        return getString(context, KEY_FACEBOOK_APP_ID, "");
    }

    // unlock-clean ad dialog enabled
    public static boolean isUnlockCleanDialogEnabled(Context context) {
        return getBoolean(context, KEY_DARK_THEME, false);
    }

    // address of the remote config; none by default
    public static String getConfigUrl(Context context) {
        // An empty result makes ConfigSyncer.sync return without starting a fetch.
        return getString(context, KEY_CONFIG_URL, "");
    }

    // the user's toggles

    // floating window ("boost charge")
    public static boolean isFloatingWindowOn(Context context) {
        return getBoolean(context, KEY_FLOATING_WINDOW, false);
    }

    public static void setFloatingWindowOn(Context context, boolean on) {
        putBoolean(context, KEY_FLOATING_WINDOW, on);
    }

    public static boolean getAdSwitchFallback(Context context) {
        // Reads the floating-window toggle, so it follows setFloatingWindowOn.
        return getBoolean(context, KEY_FLOATING_WINDOW, false);
    }

    public static boolean canShowFloatingWindow(Context context) {
        return getBoolean(context, KEY_FLOATING_WINDOW, false);
    }

    // notification bar
    public static boolean isNotificationBarOn(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_BAR, false);
    }

    public static void setNotificationBarOn(Context context, boolean enabled) {
        putBoolean(context, KEY_NOTIFICATION_BAR, enabled);
    }

    public static boolean getJunkSwitchFallback(Context context) {
        // Reads the notification-bar toggle, so it follows setNotificationBarOn.
        return getBoolean(context, KEY_NOTIFICATION_BAR, false);
    }

    // shortcut
    public static boolean isShortcutOn(Context context) {
        return getBoolean(context, KEY_SHORTCUT, false);
    }

    public static void setShortcutOn(Context context, boolean enabled) {
        putBoolean(context, KEY_SHORTCUT, enabled);
    }

    public static boolean getBoostSwitchFallback(Context context) {
        // Reads the shortcut toggle, so it follows setShortcutOn.
        return getBoolean(context, KEY_SHORTCUT, false);
    }

    // unlock clean
    public static boolean isUnlockCleanOn(Context context) {
        return getBoolean(context, KEY_UNLOCK_CLEAN, false);
    }

    public static void setUnlockCleanOn(Context context, boolean enabled) {
        putBoolean(context, KEY_UNLOCK_CLEAN, enabled);
    }

    public static boolean getCleanSwitchFallback(Context context) {
        // Reads the unlock-clean toggle, so it follows setUnlockCleanOn.
        return getBoolean(context, KEY_UNLOCK_CLEAN, false);
    }

    // apk clean
    public static boolean isApkCleanOn(Context context) {
        return getBoolean(context, KEY_APK_CLEAN, false);
    }

    public static void setApkCleanOn(Context context, boolean on) {
        putBoolean(context, KEY_APK_CLEAN, on);
    }

    public static boolean getNotifySwitchFallback(Context context) {
        // Reads the apk-clean toggle, so it follows setApkCleanOn.
        return getBoolean(context, KEY_APK_CLEAN, false);
    }

    // times

    // time the call popup was last shown
    public static long getLastCallPopupTime(Context context) {
        // 0 when the popup has never been recorded.
        return getLong(context, KEY_CALL_POPUP_TIME, 0);
    }

    public static void setLastCallPopupTime(Context context, long time) {
        putLong(context, KEY_CALL_POPUP_TIME, time);
    }

    // time the Wi-Fi page was last shown
    public static long getLastWifiPageTime(Context context) {
        return getLong(context, KEY_WIFI_PAGE_TIME, 0);
    }

    public static void setLastWifiPageTime(Context context, long time) {
        putLong(context, KEY_WIFI_PAGE_TIME, time);
    }

    // first launch time, 0 when never set
    public static long getFirstLaunchTime(Context context) {
        return getLong(context, KEY_SYNC_TIME, 0);
    }

    public static void setFirstLaunchTime(Context context, long time) {
        // Overwrites any earlier value, so keeping the first launch time depends on the caller
        // writing it once.
        putLong(context, KEY_SYNC_TIME, time);
    }

    public static void setLastCheckTime(Context context, long time) {
        putLong(context, KEY_CHECK_TIME, time);
    }

    public static void setLastBootTime(Context context, long time) {
        putLong(context, KEY_BOOT_TIME, time);
    }

    public static void setPrivacyAccepted(Context context, boolean accepted) {
        putBoolean(context, KEY_PRIVACY_ACCEPTED, accepted);
    }

    // numbers for the log lines

    public static int randomInRange(int bound) {
        // nextInt returns 0 to bound minus 1 and throws IllegalArgumentException for a bound of 0
        // or less; randomInRange(10) gives one of 0 to 9.
        return random.nextInt(bound);
    }

    public static int getNumber(int bound) {
        // Same draw as randomInRange, from the same generator.
        return random.nextInt(bound);
    }
}
