/*
 * Drives the phone-boost screen through the default EventBus: this object subscribes to the scan
 * request, the boost ScanResult and ScanStopEvent, registering before each test and unregistering
 * after it. The first test creates CleanerLocalService, registers a ProcessCleaner, and creates
 * PhoneBoostActivity. It waits for the scan request, then posts process holders and a count
 * itself, and checks the list rows, the selected total, the boost result and the
 * BoostFinishActivity that opens. The second test presses back on a screen launched with
 * EXTRA_LAUNCH_FLAG and expects one stop event and the main screen.
 */
package com.evlavio.booster.myapp.clean.inside.phoneboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.common.event.BeanHolder;
import com.evlavio.booster.myapp.clean.common.event.NumberHolder;
import com.evlavio.booster.myapp.clean.common.event.ScanResult;
import com.evlavio.booster.myapp.clean.common.event.ScanStopEvent;
import com.evlavio.booster.myapp.clean.inside.junk.JunkCleanActivity;
import com.evlavio.booster.myapp.clean.inside.junk.model.StartProcessScanEvent;
import com.evlavio.booster.myapp.clean.inside.process.bean.ProcessCleaner;
import com.evlavio.booster.myapp.clean.inside.process.bean.ProcessInfo;
import com.evlavio.booster.myapp.clean.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoostActivityTest {
    /**
     * 1024 × 1024 = 1,048,576 bytes; it fits in an int before widening, and later products such as
     * 30 * MB are computed as long.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * volatile because the request may be delivered on a thread other than the one polling it in
     * the wait loop.
     */
    private volatile boolean scanRequested;
    private ScanResult boosted;
    /**
     * Counts ScanStopEvent deliveries; the back test expects exactly 1.
     */
    private int stops;

    @Subscribe
    public void onScanRequested(StartProcessScanEvent data) {
        scanRequested = true;
    }

    @Subscribe
    public void onBoost(ScanResult result) {
        boosted = result;
    }

    @Subscribe
    public void onStop(ScanStopEvent event) {
        stops++;
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps a ProcessInfo in a BeanHolder, which is the event the screen receives for each found
     * process.
     */
    private static BeanHolder process(String pkg, String name, long memory, boolean system) {
        ProcessInfo info = new ProcessInfo();
        info.setPackageName(pkg);
        info.setName(name);
        info.setMemory(memory);
        info.setSystem(system);
        return new BeanHolder(info);
    }

    @Test
    public void scansListsTicksBoostsAndOpensTheFinishScreen() throws Exception {
        CleanerLocalService service = Robolectric.buildService(CleanerLocalService.class).create().get();
        // the service's own start of ProcessCleaner (CleanerLocalService:219-220) is never reached: its thread
        // stops first at a blank hidden preference key (JunkCleaner:89); start behind that stop
        ProcessCleaner cleaner = ProcessCleaner.getInstance(service);
        // Registering puts the cleaner on the bus, so it can take part in the ping and ready
        // exchange awaited below.
        cleaner.register();
        ActivityController<PhoneBoostActivity> screen = Robolectric.buildActivity(PhoneBoostActivity.class,
                new Intent(app, PhoneBoostActivity.class)).create();
        PhoneBoostActivity boost = screen.get();
        // Checks, by component class name, that creating the screen started CleanerLocalService.
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(
                started -> CleanerLocalService.class.getName().equals(started.getComponent().getClassName())));

        // ProcessCleaner, made by the service, answers the screen's ProcessCleanerPingEvent with ProcessCleanerReadyEvent;
        // the screen then asks for the scan
        for (int i = 0; i < 200 && !scanRequested; i++) {
            // Polls at most 200 × 50 ms = 10 s.
            Thread.sleep(50);
            // Idling the main looper runs work queued to the main thread, such as main-thread
            // event deliveries, between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scanRequested);

        // the scan itself stops at a blank hidden string (ProcessCleaner:255); behind it, what it posts
        EventBus.getDefault().post(process("com.example.mail", "Mail", 30 * MB, false));
        EventBus.getDefault().post(process("com.example.maps", "Maps", 50 * MB, true));
        // Same package as the first Mail post: the assertions expect one row holding 30 + 10 = 40
        // MB, not two rows.
        EventBus.getDefault().post(process("com.example.mail", "Mail", 10 * MB, false));
        // The count 2 matches the distinct packages (mail and maps), not the three posts.
        EventBus.getDefault().post(new NumberHolder(2));

        ListAdapter rows = ((ListView) boost.findViewById(R.id.lv_boost_list)).getAdapter();
        assertEquals(2, rows.getCount());
        // Maps, the system process, is expected in row 0 and Mail in row 1.
        RunningProcessBean maps = (RunningProcessBean) rows.getItem(0);
        RunningProcessBean mail = (RunningProcessBean) rows.getItem(1);
        // As asserted, getTitle holds the package name and getPackageName holds the label.
        assertEquals("com.example.maps", maps.getTitle());
        assertEquals("Mail", mail.getPackageName());
        assertEquals(40 * MB, mail.getMemorySize());
        // Only the non-system row starts ticked, so the selected total is Mail's 40 MB alone.
        assertTrue(mail.checked);
        assertFalse(maps.checked);
        TextView selected = boost.findViewById(R.id.tv_boost_size);
        assertEquals(Formatter.formatFileSize(app, 40 * MB), selected.getText().toString());
        assertTrue(boost.findViewById(R.id.bt_boost).isEnabled());

        // ticking a row (the row's own listener) updates the selected total
        View check = new View(boost);
        check.setTag(maps);
        TaskListAdapter adapter = (TaskListAdapter) rows;
        // adapter.new builds the inner listener class on that adapter instance, which is also
        // passed as the argument.
        adapter.new CheckClickListener(adapter).onClick(check);
        assertTrue(maps.checked);
        // Both rows are ticked now: 40 MB + 50 MB = 90 MB.
        assertEquals(Formatter.formatFileSize(app, 90 * MB), selected.getText().toString());

        boost.findViewById(R.id.bt_boost).performClick();
        // The boost posts a ScanResult of kind 1 carrying both ticked processes.
        assertEquals(1, boosted.getKind());
        assertEquals(2, boosted.getProcesses().size());
        // The boost writes a positive long into COMMON_PREFS under the key
        // StringCipher.decrypt("") returns.
        assertTrue(app.getSharedPreferences(CommonKeys.COMMON_PREFS, 0).getLong(StringCipher.decrypt(""), 0) > 0);
        Intent next = shadowOf(boost).getNextStartedActivity();
        assertEquals(BoostFinishActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(boost.isFinishing());
        // Destroying the screen and releasing the cleaner happen before the finish screen is
        // built, so neither is left running into the rest of the test.
        screen.destroy();
        cleaner.release();

        // created only: its onResume stops at the ad slot (FinishActivity:332, blank database name at OrmDBHelper:18)
        BoostFinishActivity finish = Robolectric.buildActivity(BoostFinishActivity.class, next).create().get();
        // The finish screen opened after a boost shows the memory title and hides its own
        // phone-boost tile.
        assertEquals(app.getString(R.string.memory_text),
                ((TextView) finish.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, finish.findViewById(R.id.phone_boost_layout).getVisibility());
        // The junk-clean tile stays, and tapping it opens JunkCleanActivity.
        finish.findViewById(R.id.junk_clean_finish_layout).performClick();
        assertEquals(JunkCleanActivity.class.getName(),
                shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStopsTheScanAndReturnsHomeWhenOpenedFromOutside() {
        Intent intent = new Intent(app, PhoneBoostActivity.class);
        intent.putExtra(CommonKeys.EXTRA_LAUNCH_FLAG, true);
        ActivityController<PhoneBoostActivity> screen =
                Robolectric.buildActivity(PhoneBoostActivity.class, intent).create();
        PhoneBoostActivity boost = screen.get();

        // onBackPressed runs on the test thread, so the ScanStopEvent it posts is counted before
        // it returns.
        boost.onBackPressed();

        // Exactly one stop is expected; a second post would show up as 2.
        assertEquals(1, stops);
        Intent home = shadowOf(boost).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(boost.isFinishing());
        screen.destroy();
    }
}
