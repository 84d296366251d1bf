/*
 * Exercises JunkCleaner, the per-service cleaner that listens on EventBus. A StopJunkScanEvent
 * should end every scan part and lead to a ScanStopEvent. Destroying a service should take its
 * cleaner off the bus, and a new service gets a new instance. A posted JunkHolder should delete an
 * app-cache folder on a background thread. The test subscribes itself to record the progress
 * thread, finished part numbers and the stop; those fields are written on posting threads and read
 * by the test thread, hence volatile and a synchronized set.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.PackageChangeReceiver;
import com.evlavio.booster.myapp.clean.common.event.IntBox;
import com.evlavio.booster.myapp.clean.common.event.ScanStopEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkChildGroup;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.StopJunkScanEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkNameHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Job 3 (clean), started behind the stop at JunkCleanActivity:621 (AppUtils.getLastJunkCleanTime cannot type a
 * blank preference type, so the screen does not open): an app-cache row filed the way JunkCleanHandler
 * files it is deleted by the service-side JunkCleaner, off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {
    /**
     * Thread that delivered the last JunkNameHolder; the subscriber uses EventBus's default
     * posting mode, so this is the thread that posted the progress.
     */
    private volatile Thread progressThread;
    /**
     * Part numbers from IntBox events; as a set, repeated reports of one part count once.
     */
    private final Set<Integer> doneParts = Collections.synchronizedSet(new HashSet<Integer>());
    private volatile boolean stopped;

    @Subscribe
    public void onProgress(JunkNameHolder holder) {
        progressThread = Thread.currentThread();
    }

    @Subscribe
    public void onPartDone(IntBox box) {
        doneParts.add(box.getValue());
    }

    @Subscribe
    public void onStopped(ScanStopEvent event) {
        stopped = true;
    }

    /** Job 1, the 15 s limit: the activity's timer posts StopJunkScanEvent; every scan part is then reported done. */
    @Test
    public void scanLimitEndsEveryPartAndStopsTheProcessScan() throws Exception {
        // The instance for this service must exist and be listening before the stop event is
        // posted.
        JunkCleaner.getInstance(Robolectric.buildService(CleanerLocalService.class).get());
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new StopJunkScanEvent());
        // Waits up to 250 × 20 ms, about 5 s, for the ScanStopEvent and leaves early once stopped
        // is set.
        for (int i = 0; i < 250 && !stopped; i++) {
            Thread.sleep(20); // real time: SystemClock.sleep only moves the test clock
        }
        assertTrue(stopped);
        // Parts 2 to 5 must all be reported; any other part numbers that arrive are not checked.
        assertTrue(doneParts.containsAll(Arrays.asList(2, 3, 4, 5)));
    }

    /**
     * The service is destroyed and started again: the cleaner of the dead service leaves the bus. The test sets
     * the field that ManagerInitRunnable would set; in this build that thread ends at JunkCleaner:87-89 (the
     * boolean stored under the blank key at CleanerLocalService:124 is read as a string).
     */
    @Test
    public void restartedServiceGetsItsOwnCleaner() {
        ServiceController<CleanerLocalService> first = Robolectric.buildService(CleanerLocalService.class);
        PackageChangeReceiver receiver = new PackageChangeReceiver(); // registered as onCreate registers it
        first.get().registerReceiver(receiver, new IntentFilter());
        ReflectionHelpers.setField(first.get(), "actionReceiver", receiver);
        JunkCleaner old = JunkCleaner.getInstance(first.get());
        first.get().junkCleaner = old;
        first.destroy();
        assertFalse(EventBus.getDefault().isRegistered(old));
        // A new service must get a different instance, so getInstance never hands back the cleaner
        // of the destroyed service.
        assertNotSame(old, JunkCleaner.getInstance(Robolectric.buildService(CleanerLocalService.class).get()));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void cleanAppCacheRowDeletesItsFolderOffTheMainThread() throws Exception {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.game/cache");
        // mkdirs returns false when the folder already exists, so a folder left from another run
        // fails here rather than later.
        assertTrue(cacheDir.mkdirs());
        for (int i = 0; i < 10; i++) { // the cleaner reports progress every tenth file
            FileOutputStream out = new FileOutputStream(new File(cacheDir, "img" + i + ".tmp"));
            out.write(new byte[2048]);
            out.close();
        }

        JunkItem item = new JunkItem(2, null, 2048, "com.example.game", 0, true, "Game", "Game",
                cacheDir.getAbsolutePath(), null);
        JunkMergeContainer group = new JunkMergeContainer();
        group.setData(new JunkStats());
        JunkChildGroup row = new JunkChildGroup();
        row.setData(item);
        // Filed with addGroup, as the handler files rows, so the holder below carries the
        // container's entry rather than the raw row.
        group.addGroup(row);

        CleanerLocalService service = Robolectric.buildService(CleanerLocalService.class).get();
        assertNotNull(JunkCleaner.getInstance(service));
        EventBus.getDefault().register(this);
        JunkHolder holder = new JunkHolder();
        holder.setType(1);
        holder.setJunk(group.getItems().get(0));
        // Registration came first, so the progress events of this clean are caught.
        EventBus.getDefault().post(holder);

        // Waits for the folder itself to vanish, so both its files and the directory must be
        // deleted.
        for (int i = 0; i < 250 && cacheDir.exists(); i++) {
            Thread.sleep(20); // real time: SystemClock.sleep only moves the test clock
        }
        assertFalse(cacheDir.exists());
        // Non-null shows at least one progress event arrived, which ten files guarantee when
        // progress is reported every tenth file.
        assertNotNull(progressThread);
        // The progress event was posted on a thread other than the main looper's, so the deletion
        // ran off the main thread.
        assertTrue(progressThread != Looper.getMainLooper().getThread());
    }
}
