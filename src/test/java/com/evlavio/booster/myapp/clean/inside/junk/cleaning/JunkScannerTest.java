package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.evlavio.booster.myapp.clean.common.event.IntBox;
import com.evlavio.booster.myapp.clean.common.event.ScanResultEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 1 (scan), started behind the stops at JunkCleanActivity:621 and ConfigLoader:128 (blank rules asset name,
 * so DataLoader never gets ready): the four scan threads walk the storage the test fills, report what they
 * find as ScanResultEvent and each reports its end. With the blank hidden names and extensions every file
 * counts as junk (notes E4), so the test's own log file is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {
    private final List<JunkItem> found = new CopyOnWriteArrayList<>();
    private final Set<Integer> done = Collections.synchronizedSet(new HashSet<Integer>());

    @Subscribe
    public void onFound(ScanResultEvent event) {
        found.add(event.getItem());
    }

    @Subscribe
    public void onDone(IntBox box) {
        done.add(box.getValue());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void scanReportsJunkAndEnds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        File empty = new File(root, "Download/old/empty");
        assertTrue(empty.mkdirs());
        File log = new File(root, "Download/app.log");
        assertTrue(log.createNewFile());
        EventBus.getDefault().register(this);
        JunkScanner scanner = new JunkScanner(context, Arrays.asList(root.getAbsolutePath()), new HashMap(),
                new HashSet(), new HashSet(), new HashMap(), new HashMap(), new HashMap());
        scanner.start();
        for (int i = 0; i < 500 && done.size() < 4; i++) {
            Thread.sleep(20);
        }
        assertTrue(done.containsAll(Arrays.asList(2, 3, 4, 5)));
        boolean logFound = false;
        for (JunkItem item : found) {
            logFound |= log.getAbsolutePath().equals(item.summary);
        }
        assertTrue(logFound);
    }
}
