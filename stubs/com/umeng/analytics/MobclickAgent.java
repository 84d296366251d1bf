// Plain stand-in for the Umeng analytics SDK's MobclickAgent, written from this app's calls (not the vendor's code):
// it only logs what it is given. The one-letter names are the forms the app calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType { E_UM_NORMAL }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.d(TAG, "event " + eventId + " " + values);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void a(Context context, EScenarioType type) {
        Log.d(TAG, "scenario " + type);
    }

    public static void a(boolean flag) {
        Log.d(TAG, "flag a " + flag);
    }

    public static void b(boolean flag) {
        Log.d(TAG, "flag b " + flag);
    }

    public static void c(boolean flag) {
        Log.d(TAG, "flag c " + flag);
    }
}
