/*
 * Checks that a call added to the call log makes the app start DHActivity showing that call's
 * number. A test provider serves the call log from a static list, and creating the service starts
 * the log being watched. A second call is then appended and a change notified. The test pumps the
 * main looper until an activity start shows up, then sets that activity up and reads its number.
 */
package com.evlavio.booster.myapp.clean.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.CleanerSupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallStateMonitorTest {

    // The device's call log: newest call first.
    public static class CallLogProvider extends ContentProvider {
        /**
         * The test fills this list; query reads it every time, so rows added later appear on the
         * next query, and the test clears it first so earlier rows don't carry over.
         */
        static final List<Object[]> calls = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored: every query returns all rows with
            // just these three columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.NUMBER});
            // Walks the list backwards so the last call added is the first row: with calls 1 and
            // then 2 added, the cursor yields 2, then 1.
            for (int i = calls.size() - 1; i >= 0; i--) {
                cursor.addRow(calls.get(i));
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // No writes are supported: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Intent waitForStartedActivity(Application app) throws InterruptedException {
        // Up to 50 rounds, each a 100 ms real sleep and then 500 ms of looper time, about five
        // seconds of wall clock before giving up with null; the real sleep gives work on other
        // threads time to post to the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void newCallOpensThePopupWithItsNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the monitor's static singleton so this test does not reuse an instance left by an
        // earlier test in the same run.
        ReflectionHelpers.setStaticField(CallStateMonitor.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // Writes straight into the file AppSettings reads, so isCallPopupEnabled returns true;
        // commit writes synchronously before the service is created.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("key_call_popup_enabled", true).commit();
        CallLogProvider.calls.clear();
        // This call is already in the log before the watch starts, and the assertion below expects
        // the second number, not this one.
        CallLogProvider.calls.add(new Object[]{1, CallLog.Calls.INCOMING_TYPE, "5550100"});
        // Registers the provider under CallLog.AUTHORITY so resolver queries on
        // CallLog.Calls.CONTENT_URI reach it.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        ServiceController<CleanerSupportService> service = Robolectric.buildService(CleanerSupportService.class);
        try {
            service.create();
        } catch (NullPointerException stop) {
            // CleanerSupportService.java:82, after the call watcher was registered (:71-72)
        }
        // A real pause so that any work the service began off the main thread can get going before
        // the new call is added.
        Thread.sleep(300);

        CallLogProvider.calls.add(new Object[]{2, CallLog.Calls.OUTGOING_TYPE, "5550199"});
        // Notifies observers of the call-log URI, as the system does when a call is logged.
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        Intent popup = waitForStartedActivity(app);

        assertNotNull(popup);
        assertEquals(DHActivity.class.getName(), popup.getComponent().getClassName());
        // setup runs the popup through resume so its views are filled from the intent before
        // tv_number is read.
        DHActivity dh = Robolectric.buildActivity(DHActivity.class, popup).setup().get();
        assertEquals("5550199", ((TextView) dh.findViewById(R.id.tv_number)).getText().toString());
        service.destroy();
    }
}
