/*
 * Runs JunkScanner over a tree in Robolectric's external storage and collects what it posts on the
 * default EventBus: ScanResultEvent items go into found, and IntBox values go into done. The first
 * test starts the full scan and polls until four distinct end values have arrived. The rule tests
 * build a scanner over three roots, call one scan method directly, and then ask reported whether
 * the GameCache path came back as an item summary. Each test registers this object only after its
 * files exist, and tearDown unregisters it from the process-wide bus.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.evlavio.booster.myapp.clean.common.event.IntBox;
import com.evlavio.booster.myapp.clean.common.event.ScanResultEvent;
import com.evlavio.booster.myapp.clean.common.util.DetailInfo;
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
import java.util.Map;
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
    /**
     * Subscribers without a thread mode run on the posting thread, so scan threads add here while
     * the test thread iterates; a copy-on-write list lets both happen without locking.
     */
    private final List<JunkItem> found = new CopyOnWriteArrayList<>();
    /**
     * As a set, repeated end values collapse, so done.size() counts distinct values, and the wait
     * loop ends once four different ones are in.
     */
    private final Set<Integer> done = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Receives only ScanResultEvent posts; the item is kept as posted.
     */
    @Subscribe
    public void onFound(ScanResultEvent event) {
        found.add(event.getItem());
    }

    /**
     * Receives IntBox posts and records their value as an end marker.
     */
    @Subscribe
    public void onDone(IntBox box) {
        done.add(box.getValue());
    }

    /**
     * The default bus outlives this instance, so without this the next test's scanner would still
     * deliver into this one's collections.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void scanReportsJunkAndEnds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        File empty = new File(root, "Download/old/empty");
        // Each assertTrue turns a failed setup into a failure here, rather than a scan over an
        // incomplete tree.
        assertTrue(empty.mkdirs());
        File log = new File(root, "Download/app.log");
        assertTrue(log.createNewFile());
        // Registered after the files exist and before start, so no event posted by the scan
        // threads can be missed.
        EventBus.getDefault().register(this);
        // Only the root list is non-empty: it holds the single storage root, and every other
        // collection is passed empty.
        JunkScanner scanner = new JunkScanner(context, Arrays.asList(root.getAbsolutePath()), new HashMap(),
                new HashSet(), new HashSet(), new HashMap(), new HashMap(), new HashMap());
        scanner.start();
        // Waits at most 500 × 20 ms = 10 s and leaves early once four distinct end values are
        // recorded.
        for (int i = 0; i < 500 && done.size() < 4; i++) {
            Thread.sleep(20);
        }
        // containsAll requires exactly the values 2, 3, 4 and 5 among the ends; other values would
        // not fail it.
        assertTrue(done.containsAll(Arrays.asList(2, 3, 4, 5)));
        boolean logFound = false;
        for (JunkItem item : found) {
            // The match is on the log's absolute path against item.summary, and |= keeps any
            // earlier hit, so the loop needs no break.
            logFound |= log.getAbsolutePath().equals(item.summary);
        }
        assertTrue(logFound);
    }

    /*
     * Rule and game folders, each scan part called on its own. The wildcard marker and separator of rule paths
     * are blank hidden strings (JunkScanner:1641-1643, 1665-1685, 1727-1729, 1754-1774), so a one-letter rule
     * stands for "each folder under a root whose name holds that letter", and the roots carry their trailing
     * separator; the game base folder is blank too (JunkScanner:2188), so it is the root itself. The first root
     * is missing, the second empty, and the folder lies under the third.
     */
    private File gameCache;

    /**
     * Builds GameCache holding one file under the storage root, plus an empty sibling
     * "empty-card". The scanner gets three roots in order: a "no-card" path that is never created,
     * the empty folder, and the storage root. When whitelisted is true, GameCache's absolute path
     * is passed as the whitelist set. cacheKeywords and ruleMap are handed through unchanged.
     */
    private JunkScanner ruleScanner(Map cacheKeywords, Map ruleMap, boolean whitelisted) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        gameCache = new File(root, "GameCache");
        assertTrue(gameCache.mkdirs());
        assertTrue(new File(gameCache, "a.dat").createNewFile());
        File empty = new File(root.getParentFile(), "empty-card");
        assertTrue(empty.mkdirs());
        // String concatenation uses File.toString, the path, so each root ends in "/" and the
        // order is missing, empty, populated.
        List<String> roots = Arrays.asList(new File(root.getParentFile(), "no-card") + "/", empty + "/", root + "/");
        Set<String> whitelist = whitelisted ? Collections.singleton(gameCache.getAbsolutePath()) : new HashSet<String>();
        EventBus.getDefault().register(this);
        return new JunkScanner(context, roots, new HashMap(), new HashSet(), whitelist, cacheKeywords, ruleMap,
                new HashMap());
    }

    /**
     * Builds a DetailInfo whose path is the given package name, with author "G" and version 1.
     */
    private static DetailInfo wildcardRule(String pkg) {
        DetailInfo rule = new DetailInfo();
        rule.path = pkg;
        rule.author = "G";
        rule.version = 1;
        return rule;
    }

    /**
     * Exact path comparison, so an item for a.dat inside the folder does not count as reporting
     * the folder.
     */
    private boolean reported(File dir) {
        for (JunkItem item : found) {
            if (dir.getAbsolutePath().equals(item.summary)) {
                return true;
            }
        }
        return false;
    }

    /** Cache rules of an installed app: its wildcard folder is reported from whichever root holds it. */
    @Test
    public void installedAppWildcardFolderIsReported() throws Exception {
        // cacheKeywords and ruleMap are keyed by the same package, so scanStorage meets the rule
        // through that package's entry.
        Map cacheKeywords = Collections.singletonMap("com.example.game", "Game");
        Map ruleMap = Collections.singletonMap("com.example.game", Arrays.asList(wildcardRule("com.example.game")));
        ruleScanner(cacheKeywords, ruleMap, false).scanStorage();
        assertTrue(reported(gameCache));
    }

    /** Residue rules of an app no longer installed: its wildcard folder is reported from whichever root holds it. */
    @Test
    public void residualWildcardFolderIsReported() throws Exception {
        // The package passed to scanRuleEntryWith is absent from both maps, and the entry method
        // is called directly instead of through scanStorage.
        ruleScanner(Collections.singletonMap("com.example.other", "Other"), new HashMap(), false)
                .scanRuleEntryWith(wildcardRule("com.example.gone"), "com.example.gone", "Gone");
        assertTrue(reported(gameCache));
    }

    /** Game folders the user put on the whitelist are not offered for cleaning. */
    @Test
    public void whitelistedGameFolderIsNotOffered() throws Exception {
        // GameCache is on the whitelist here, so assertFalse requires that no item carries its
        // path as summary.
        ruleScanner(Collections.singletonMap("com.example.other", "Other"), new HashMap(), true).scanRules();
        assertFalse(reported(gameCache));
    }
}
