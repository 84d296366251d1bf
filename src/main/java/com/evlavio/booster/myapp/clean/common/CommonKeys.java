package com.evlavio.booster.myapp.clean.common;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.AppUtils2;

public class CommonKeys {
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

    public static final String ALARM_START_EVENT = AppUtils2.getAppPackageName() + StringCipher.decrypt("");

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

    public static final String STAT_EVENT_ALPHA = StringCipher.decrypt("");
    public static final String STAT_EVENT_BETA = StringCipher.decrypt("");
    public static final String STAT_EVENT_GAMMA = StringCipher.decrypt("");
    public static final String STAT_EVENT_DELTA = StringCipher.decrypt("");
    public static final String STAT_EVENT_EPSILON = StringCipher.decrypt("");
    public static final String STAT_EVENT_ZETA = StringCipher.decrypt("");
    public static final String STAT_EVENT_ETA = StringCipher.decrypt("");
    public static final String STAT_EVENT_THETA = StringCipher.decrypt("");
    public static final String STAT_EVENT_IOTA = StringCipher.decrypt("");
    public static final String EVENT_NOTIFICATION_SWITCH_CHANGE = StringCipher.decrypt("");
    public static final String STAT_EVENT_KAPPA = StringCipher.decrypt("");
    public static final String STAT_EVENT_LAMBDA = StringCipher.decrypt("");
}
