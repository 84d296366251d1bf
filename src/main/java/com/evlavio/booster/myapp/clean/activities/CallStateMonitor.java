package com.evlavio.booster.myapp.clean.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;

import org.jaldebex.utility.clean.support.AppSettings;

public class CallStateMonitor {
    private static CallStateMonitor instance;
    private Context context;
    private CallMessageHandler handler = new CallMessageHandler();
    private CallLogObserver observer;

    private CallStateMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CallStateMonitor getInstance(Context context) {
        if (instance == null)
            instance = new CallStateMonitor(context);
        return instance;
    }

    private void showCallActivity(String number) {
        if (context == null) return;
        if (shouldShowPopup(context)) {
            Intent intent = new Intent(context, DHActivity.class);
            intent.putExtra("number", number);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            AppSettings.setLastCallPopupTime(context, System.currentTimeMillis());
        }
    }

    private boolean shouldShowPopup(Context context) {
        boolean popupEnabled = AppSettings.isCallPopupEnabled(context);
        if (popupEnabled) {
            long intervalInSeconds = AppSettings.getCallPopupInterval(context);
            long lastTime = AppSettings.getLastCallPopupTime(context);
            return System.currentTimeMillis() - lastTime > intervalInSeconds * 1000;
        }
        return false;
    }


    public void registerObserver() {
        if (observer == null)
            observer = new CallLogObserver(handler, context);
        context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
                false, observer);
    }

    public void unregisterObserver() {
        if (observer != null)
            context.getContentResolver().unregisterContentObserver(observer);
    }

    static class CallMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CallLog.Calls.INCOMING_TYPE:
                case CallLog.Calls.OUTGOING_TYPE:
                case CallLog.Calls.MISSED_TYPE:
                    final String number = (String) msg.obj;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            instance.showCallActivity(number);
                        }
                    }, 1000);
                    break;
            }

        }
    }
}
