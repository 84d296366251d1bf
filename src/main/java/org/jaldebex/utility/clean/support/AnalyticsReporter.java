/*
 * Sends ad and app events to the MobclickAgent analytics service and writes matching lines to the
 * Android error log. initialize must run first: every method that reads the id from locationInfo
 * dereferences that field, so calling one before initialize throws a NullPointerException. The
 * exception is reportClassEvent, which uses CleanerApplication.appContext and never touches
 * locationInfo. Numeric slot, ad-type and ad-size codes are turned into label strings by
 * getEventName, getAdTypeName and getAdSizeName. Those labels are joined into event ids or stored
 * as attribute values in a HashMap passed to MobclickAgent.onEvent.
 */
package org.jaldebex.utility.clean.support;

import android.content.Context;
import android.util.Log;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class AnalyticsReporter {
    private static final String TAG = AnalyticsReporter.class.getSimpleName();
    /**
     * Set by initialize and passed to every MobclickAgent call except the one in reportClassEvent.
     */
    public static Context context;
    /**
     * Built by initialize; its getIdOrDefault value is attached as an attribute to nearly every
     * event.
     */
    private static LocationInfoBean locationInfo;

    public static void initialize(Context context) {
        AnalyticsReporter.context = context;
        locationInfo = new LocationInfoBean(context);
    }

    /**
     * Sends every class event under the single id CommonKeys.classEventId and tells them apart by
     * three attributes: caller's simple name joined to msg, the label for event, and the package
     * name.
     */
    public static void reportClassEvent(Class<?> caller, String msg, int event) {

        Context context = CleanerApplication.appContext;
        String packagename = context.getPackageName();

        String event_name = getEventName(event);

        HashMap<String, String> values = new HashMap<>();

        values.put(StringCipher.decrypt(""), caller.getSimpleName() + StringCipher.decrypt("") + msg);
        values.put(StringCipher.decrypt(""), event_name);
        values.put(StringCipher.decrypt(""), packagename);

        MobclickAgent.onEvent(context, CommonKeys.classEventId, values);
    }

    /**
     * Uses msg itself as the analytics event id, with the location id as its only attribute.
     */
    public static void reportMessage(String msg) {
        Log.e(TAG, msg);
        HashMap<String, String> values = new HashMap<>();
        values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        MobclickAgent.onEvent(context, msg, values);
    }

    /**
     * The flag attribute is added only when used is true, so its value can only be "true"; a false
     * call sends just the location id.
     */
    public static void reportFlag(String msg, boolean used) {
        Log.e(TAG, msg + StringCipher.decrypt("") + used);
        HashMap<String, String> values = new HashMap<>();
        if (used) {
            values.put(StringCipher.decrypt(""), "" + used);
        }
        values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        MobclickAgent.onEvent(context, msg, values);
    }

    public static void reportMessageWithDetail(String msg, String detail) {
        Log.e(TAG, msg + StringCipher.decrypt("") + detail);
        HashMap<String, String> values = new HashMap<>();
        values.put(StringCipher.decrypt(""), detail);
        values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        MobclickAgent.onEvent(context, msg, values);
    }

    /**
     * Sends two events: one whose id is built from the ad-type label with the slot label as an
     * attribute, then a second through logResult keyed the other way round.
     */
    public static void reportResult(AdItem resultObject) {
        String message = getAdTypeName(resultObject.getKey().getAdType()) + StringCipher.decrypt("");
        HashMap<String, String> values = new HashMap<>();
        values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        values.put(StringCipher.decrypt(""), getEventName(resultObject.getSlot()));
        MobclickAgent.onEvent(context, message, values);

        logResult(resultObject, StringCipher.decrypt(""));
    }

    /**
     * Mirror of the caller's event: here the slot label forms the event id and the ad-type label
     * becomes an attribute, so the same result can be counted by either dimension.
     */
    private static void logResult(AdItem resultObject, String msg) {
        String logmessage = getEventName(resultObject.getSlot()) + msg;
        Log.e(TAG, logmessage);
        HashMap<String, String> values = new HashMap<>();
        values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        values.put(StringCipher.decrypt(""), getAdTypeName(resultObject.getKey().getAdType()));
        MobclickAgent.onEvent(context, logmessage, values);
    }

    /**
     * Same pair of events as reportResult, plus the caller's message stored as an extra attribute
     * on the first event.
     */
    public static void reportResultWithMessage(AdItem resultObject, String message) {
        String logmessage = getAdTypeName(resultObject.getKey().getAdType()) + StringCipher.decrypt("");
        HashMap<String, String> values = new HashMap<>();
        values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        values.put(StringCipher.decrypt(""), message);
        values.put(StringCipher.decrypt(""), getEventName(resultObject.getSlot()));
        MobclickAgent.onEvent(context, logmessage, values);

        logResult(resultObject, StringCipher.decrypt(""));
    }


    /**
     * Joins the slot, ad-type and ad-size labels into one event id and sends it through
     * reportMessage; the body is identical to reportCode.
     */
    public static void reportSimpleCode(int slot, int adType, int adSize) {
        String message = getEventName(slot) + StringCipher.decrypt("") + getAdTypeName(adType) + StringCipher.decrypt("") + getAdSizeName(adSize) + StringCipher.decrypt("");
        reportMessage(message + StringCipher.decrypt(""));
    }

    public static void reportCode(int slot, int adType, int adSize) {
        String message = getEventName(slot) + StringCipher.decrypt("") + getAdTypeName(adType) + StringCipher.decrypt("") + getAdSizeName(adSize) + StringCipher.decrypt("");
        reportMessage(message + StringCipher.decrypt(""));
    }

    /**
     * Builds the same label string as reportCode but only writes it to the log, sending nothing to
     * analytics.
     */
    public static void logCodes(int slot, int adType, int adSize) {
        String message = getEventName(slot) + StringCipher.decrypt("") + getAdTypeName(adType) + StringCipher.decrypt("") + getAdSizeName(adSize) + StringCipher.decrypt("");
        Log.e(TAG, message + StringCipher.decrypt(""));
    }

    /**
     * Any non-zero usedTime, negative included, counts as used. For example, 0 gives used = false,
     * so reportFlag omits the flag attribute, while 1500 gives true and adds it.
     */
    public static void reportCodeWithFlag(int slot, int adType, int adSize, long usedTime) {
        String message = getEventName(slot) + StringCipher.decrypt("") + getAdTypeName(adType) + StringCipher.decrypt("") + getAdSizeName(adSize) + StringCipher.decrypt("");
        boolean used = false;
        if (usedTime != 0) {
            used = true;
        }
        reportFlag(message + StringCipher.decrypt(""), used);
    }

    /**
     * Appends one more suffix than the other code methods, then passes customMessage along as the
     * detail attribute.
     */
    public static void reportCodeWithMessage(int slot, int adType, int adSize, String customMessage) {
        String message = getEventName(slot) + StringCipher.decrypt("") + getAdTypeName(adType) + StringCipher.decrypt("") + getAdSizeName(adSize) + StringCipher.decrypt("") + StringCipher.decrypt("");
        reportMessageWithDetail(message, customMessage);
    }

    public static void reportShown(AdItem resultObject) {
        String message = getAdTypeName(resultObject.getKey().getAdType()) + StringCipher.decrypt("");
        HashMap<String, String> values = new HashMap<>();
        values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        // The extra "true" attribute is present only for items whose isUnused() is false.
        if (!resultObject.isUnused()) {
            values.put(StringCipher.decrypt(""), "true");
        }
        values.put(StringCipher.decrypt(""), getEventName(resultObject.getSlot()));
        MobclickAgent.onEvent(context, message, values);
        logResult(resultObject, StringCipher.decrypt(""));
    }

    public static void reportClosed(AdItem resultObject) {
        String message = getAdTypeName(resultObject.getKey().getAdType()) + StringCipher.decrypt("");
        HashMap<String, String> values = new HashMap<>();
        values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
        values.put(StringCipher.decrypt(""), getEventName(resultObject.getSlot()));
        MobclickAgent.onEvent(context, message, values);
        logResult(resultObject, StringCipher.decrypt(""));
    }

    /**
     * Maps sizes 1 to 4 to labels; any other code, including 0 or negatives, returns the default
     * label set in the first line.
     */
    public static String getAdSizeName(int level_code) {
        String level_name = StringCipher.decrypt("");
        switch (level_code) {
            case 1:
                level_name = StringCipher.decrypt("");
                break;
            case 2:
                level_name = StringCipher.decrypt("");
                break;
            case 3:
                level_name = StringCipher.decrypt("");
                break;
            case 4:
                level_name = StringCipher.decrypt("");
                break;
        }


        return level_name;
    }

    /**
     * Codes 0–3, 8, 9 and 11–14 have their own labels; every other code, for example 4 or 10,
     * falls through to the default label.
     */
    public static String getAdTypeName(int message_code) {
        String message_name = StringCipher.decrypt("");
        switch (message_code) {
            case 0:
                message_name = StringCipher.decrypt("");
                break;
            case 1:
                message_name = StringCipher.decrypt("");
                break;
            case 2:
                message_name = StringCipher.decrypt("");
                break;
            case 3:
                message_name = StringCipher.decrypt("");
                break;
            case 8:
                message_name = StringCipher.decrypt("");
                break;
            case 9:
                message_name = StringCipher.decrypt("");
                break;
            case 11:
                message_name = StringCipher.decrypt("");
                break;
            case 12:
                message_name = StringCipher.decrypt("");
                break;
            case 13:
                message_name = StringCipher.decrypt("");
                break;
            case 14:
                message_name = StringCipher.decrypt("");
                break;
        }

        return message_name;
    }


    /**
     * Gaps such as 2, 5, 15–19 and 33–45 have no case and return the default label, so a new slot
     * code must be added here or its events are merged under that default.
     */
    public static String getEventName(int event_code) {

        String event_name = StringCipher.decrypt("");

        switch (event_code) {
            case 1:
                event_name = StringCipher.decrypt("");
                break;
            case 3:
                event_name = StringCipher.decrypt("");
                break;
            case 4:
                event_name = StringCipher.decrypt("");
                break;
            case 6:
                event_name = StringCipher.decrypt("");
                break;
            case 7:
                event_name = StringCipher.decrypt("");
                break;
            case 8:
                event_name = StringCipher.decrypt("");
                break;
            case 9:
                event_name = StringCipher.decrypt("");
                break;
            case 10:
                event_name = StringCipher.decrypt("");
                break;

            case 11:
                event_name = StringCipher.decrypt("");
                break;
            case 12:
                event_name = StringCipher.decrypt("");
                break;

            case 13:
                event_name = StringCipher.decrypt("");
                break;
            case 14:
                event_name = StringCipher.decrypt("");
                break;
            case 20:
                event_name = StringCipher.decrypt("");
                break;

            case 21:
                event_name = StringCipher.decrypt("");
                break;

            case 22:
                event_name = StringCipher.decrypt("");

                break;
            case 23:

                event_name = StringCipher.decrypt("");

                break;
            case 24:
                event_name = StringCipher.decrypt("");
                break;
            case 25:

                event_name = StringCipher.decrypt("");
                break;
            case 26:
                event_name = StringCipher.decrypt("");
                break;
            case 27:
                event_name = StringCipher.decrypt("");
                break;
            case 28:
                event_name = StringCipher.decrypt("");
                break;
            case 29:
                event_name = StringCipher.decrypt("");
                break;
            case 30:
                event_name = StringCipher.decrypt("");
                break;
            case 31:
                event_name = StringCipher.decrypt("");
                break;
            case 32:
                event_name = StringCipher.decrypt("");
                break;

            case 46:
                event_name = StringCipher.decrypt("");
                break;

            case 47:
                event_name = StringCipher.decrypt("");
                break;
        }
        return event_name;
    }


}
