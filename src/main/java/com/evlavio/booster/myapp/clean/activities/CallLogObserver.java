package com.evlavio.booster.myapp.clean.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.support.v4.app.ActivityCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallLogObserver extends ContentObserver {

    private static volatile int lastCallId;// id of the newest call log entry seen so far
    private static volatile int lastCallCount;
    private Handler handler;
    private Context context;
    private ExecutorService executor;
    private static final Uri CALL_LOG_URI = CallLog.Calls.CONTENT_URI;

    public CallLogObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
        this.handler = handler;
        initLastCall();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Records the newest call log entry as the starting point.
     */
    private void initLastCall() {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    cursor = context.getContentResolver().query(CALL_LOG_URI, null,
                            null, null, "date desc");
                    if (cursor == null) {
                        return;
                    }

                    cursor.moveToFirst();
                    lastCallId = cursor.getInt(cursor.getColumnIndex(Calls._ID));
                    lastCallCount = cursor.getCount();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });

    }

    /**
     * Reports a call log entry added since the last check to the handler.
     */
    private void checkNewCall() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    cursor = context.getContentResolver().query(CALL_LOG_URI, null,
                            null, null, "date desc");
                    if (cursor == null) {
                        return;
                    }

                    if (!cursor.moveToNext()) {
                        return;
                    }
                    int currentCount = cursor.getCount();
                    int currentCallId = cursor.getInt(cursor.getColumnIndex(Calls._ID));
                    if (currentCount < lastCallCount) {// entries were deleted, take the current newest one as reference
                        lastCallId = currentCallId;
                    }
                    if (lastCallId != currentCallId) {
                        // 1 incoming, 2 outgoing, 3 missed
                        int callType = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
                        String phoneNum = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
                        switch (callType) {
                            case Calls.INCOMING_TYPE:
                            case Calls.OUTGOING_TYPE:
                            case Calls.MISSED_TYPE:
                                handler.obtainMessage(callType, phoneNum).sendToTarget();
                                break;
                        }
                        lastCallId = currentCallId;
                    }
                    lastCallCount = currentCount;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });

    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        checkNewCall();
    }

}
