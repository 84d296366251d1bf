/*
 * Holds string constants shared across the app: analytics event ids, a broadcast action,
 * preference file names and an intent extra key. Most values come from StringCipher.decrypt and
 * are computed once, when CommonKeys is first used; the rest are string literals.
 */
package com.evlavio.booster.myapp.clean.common;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;

public class CommonKeys {
    /**
     * Each decrypt call runs during static initialisation, so StringCipher must work whenever any
     * field of this class is first read; the resulting values are not compile-time constants and
     * are read at run time.
     */
    public static final String EVENT_EXIT = StringCipher.decrypt("");
    public static final String EVENT_OPEN_FROM_BOOT = StringCipher.decrypt("");
    public static final String EVENT_SATISFACTION_RATING_DISPLAY = StringCipher.decrypt("");
    public static final String EVENT_USER_RATE_US = StringCipher.decrypt("");
    public static final String EVENT_USER_RATE_US_CLICK_RATE = StringCipher.decrypt("");
    public static final String EVENT_LANGUAGE_COUNT = StringCipher.decrypt("");
    public static final String EVENT_LOCK_ENTER = StringCipher.decrypt("");
    public static final String EVENT_NEWS_REWARD_USE_COUNT = StringCipher.decrypt("");
    public static final String EVENT_RES_DOWNLOAD_FAILED = StringCipher.decrypt("");
    public static final String EVENT_IS_EXIT = StringCipher.decrypt("");
    public static final String EVENT_LOCK_CAN_WORK = StringCipher.decrypt("");
    public static final String EVENT_LOCK_USE_COUNT = StringCipher.decrypt("");
    public static final String EVENT_LOCK_HOME_KEY = StringCipher.decrypt("");
    public static final String EVENT_LOCK_USE = StringCipher.decrypt("");
    public static final String EVENT_LOCK_NOT_GOOGLE_PLAY = StringCipher.decrypt("");
    public static final String EVENT_EXIT_INFO = StringCipher.decrypt("");
    public static final String EVENT_LOCK_SET_DEFAULT_CLEAR = StringCipher.decrypt("");


    /**
     * Read by callers at run time like the fields above, so a change in StringCipher changes these
     * values without recompiling the callers.
     */
    public static final String EVENT_ANTIVIRUS_COUNT = StringCipher.decrypt("");
    public static final String HOME_NOTIFICATION_CHANGE = StringCipher.decrypt("");

    public static final String APPLOCK_3D_RENDER_EGL = StringCipher.decrypt("");

    public static final String NEWS_REWARD_START = StringCipher.decrypt("");
    public static final String NEWS_REWARD_STOP = StringCipher.decrypt("");
    public static final String NEWS_WITHDRAW = StringCipher.decrypt("");

    public static final String NOTIFY_POP_SHOW = StringCipher.decrypt("");
    public static final String NOTIFY_POP_SHARE = StringCipher.decrypt("");
    public static final String NOTIFY_INSTALL = StringCipher.decrypt("");

    public static final String SUMMARY_ITEM_CLICK = StringCipher.decrypt("");
    public static final String SUMMARY_ITEM = StringCipher.decrypt("");
    public static final String SUMMARY_ITEM_CARRIER = StringCipher.decrypt("");
    public static final String SUMMARY_ITEM_VERSION = StringCipher.decrypt("");
    public static final String SUMMARY_ITEM_ACTION = StringCipher.decrypt("");

    /**
     * Joins the package name from AppUtils with a decrypted suffix during static initialisation,
     * so AppUtils must already be able to return that name when CommonKeys is first touched; the
     * value is then fixed for the life of the process.
     */
    public static final String ALARM_START_EVENT = AppUtils.getAppPackageName() + StringCipher.decrypt("");

    public static final String GUIDE_INFOS = StringCipher.decrypt("");
    public static final String GUIDE_STEP = StringCipher.decrypt("");
    public static final String GUIDE_FINISH_MANUALLY = StringCipher.decrypt("");

    public static final String UPLOAD_FORE_GROUP_APP = StringCipher.decrypt("");
    public static final String APPLOCK_ADD_LIST = StringCipher.decrypt("");

    public static final String APPLOCK_STATE_ON = StringCipher.decrypt("");
    public static final String APPLOCK_STATE_OFF = StringCipher.decrypt("");
    public static final String MISSING_OPTMIIZETASK = StringCipher.decrypt("");
    public static final String CLEAN_NOTIFICATION = StringCipher.decrypt("");

    public static final String OPEN_RINGTONE_LIST = StringCipher.decrypt("");
    public static final String OPEN_WALLPAPER = StringCipher.decrypt("");
    public static final String OPEN_FONT_LIST = StringCipher.decrypt("");

    /**
     * Each value is computed separately, so two of these fields could hold the same string only if
     * decrypt returned it for both.
     */
    public static final String STAT_EVENT_ALPHA = StringCipher.decrypt("");
    public static final String STAT_EVENT_BETA = StringCipher.decrypt("");
    public static final String STAT_EVENT_GAMMA = StringCipher.decrypt("");
    public static final String STAT_EVENT_DELTA = StringCipher.decrypt("");
    public static final String STAT_EVENT_EPSILON = StringCipher.decrypt("");
    public static final String STAT_EVENT_ZETA = StringCipher.decrypt("");
    public static final String STAT_EVENT_ETA = StringCipher.decrypt("");
    public static final String STAT_EVENT_THETA = StringCipher.decrypt("");
    public static final String STAT_EVENT_IOTA = StringCipher.decrypt("");
    /**
     * Used by CleanerNotifier as the MobclickAgent event id when the notification's close button
     * is pressed.
     */
    public static final String EVENT_NOTIFICATION_SWITCH_CHANGE = StringCipher.decrypt("");
    public static final String STAT_EVENT_KAPPA = StringCipher.decrypt("");
    public static final String STAT_EVENT_LAMBDA = StringCipher.decrypt("");

    /**
     * Literal values are compile-time constants, so the compiler copies them into calling classes;
     * after changing one, every class that reads it must be recompiled.
     */
    public static final String EVENT_APP_LOCK = "event_app_lock";
    public static final String EVENT_APP_MANAGER = "event_app_manager";
    public static final String EVENT_APP_PASSWORD_VERIFY = "event_app_password_verify";
    public static final String EVENT_APP_UNINSTALL = "event_app_uninstall";
    public static final String EVENT_FINISH = "event_finish";
    public static final String EVENT_FLOATING_WINDOW_SWITCH = "event_floating_window_switch";
    public static final String EVENT_OTHER_SOURCE = "event_other_source";
    public static final String EVENT_PASSWORD_SET = "event_password_set";
    public static final String EVENT_PASSWORD_VERIFY = "event_password_verify";
    public static final String EVENT_PRIMARY_APP_LOCK = "event_primary_app_lock";
    public static final String EVENT_PRIMARY_APP_MANAGER = "event_primary_app_manager";
    public static final String EVENT_PRIMARY_HOME = "event_primary_home";
    public static final String EVENT_PRIMARY_JUNK_CLEAN = "event_primary_junk_clean";
    public static final String EVENT_PRIMARY_MAIN = "event_primary_main";
    public static final String EVENT_PRIMARY_PHONE_BOOST = "event_primary_phone_boost";
    public static final String EVENT_SECONDARY_APP_LOCK = "event_secondary_app_lock";
    public static final String EVENT_SECONDARY_APP_MANAGER = "event_secondary_app_manager";
    public static final String EVENT_SECONDARY_HOME = "event_secondary_home";
    public static final String EVENT_SECONDARY_JUNK_CLEAN = "event_secondary_junk_clean";
    public static final String EVENT_SECONDARY_PHONE_BOOST = "event_secondary_phone_boost";
    public static final String EVENT_SETTINGS_SHOWN = "event_settings_shown";
    public static final String EVENT_SHORTCUT_CLEAN = "event_shortcut_clean";
    public static final String EVENT_SPLASH_SHOW = "event_splash_show";
    public static final String LOCATION_EVENT = "location_event";
    public static final String supportServiceEvent = "support_service_event";
    public static final String classEventId = "class_event_id";
    /**
     * These stored ids are short literals whose spelling differs from their field names. Analytics
     * records the value, so changing a literal starts a new event id.
     */
    public static final String EVENT_UNLOCK_TOAST_SWIPE = "value_aa";
    public static final String EVENT_JUNK_CLEAN_OPEN = "value_k";
    public static final String EVENT_JUNK_CLEAN_CLICK = "value_l";
    public static final String EVENT_UNLOCK_CLEAN = "value_upper_h";
    public static final String EVENT_UNLOCK_TOAST_SHOW = "value_upper_y";
    public static final String EVENT_UNLOCK_TOAST_OPEN = "value_upper_z";

    /**
     * Names of preference files; changing one makes readers open a different file, and data
     * already stored under the old name is no longer found.
     */
    public static final String PREFS_NAME = "splash_prefs";
    public static final String SUPPORT_PREFS = "support_prefs";
    public static final String COMMON_PREFS = "common_prefs";

    public static final String EXTRA_LAUNCH_FLAG = "extra_launch_flag";
    /**
     * Holds the same string as EXTRA_LAUNCH_FLAG, so any value written under one key is read back
     * under the other.
     */
    public static final String KEY_AD_ENABLED = EXTRA_LAUNCH_FLAG;
}
