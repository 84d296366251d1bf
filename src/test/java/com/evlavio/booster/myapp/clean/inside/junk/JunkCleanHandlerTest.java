/*
 * Drives JunkCleanHandler and JunkMergeContainer.addGroup directly, without the screen. One test
 * posts message 6 to a handler built with null and only requires that handling it does not throw.
 * The others file 4096-byte app-cache rows for one package and folder into a fresh group from
 * cacheGroup, then check how rows, children and sizes add up.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlavio.booster.myapp.clean.inside.junk.model.JunkChildGroup;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, behind the stop at JunkCleanActivity:626 (AppUtils.getLastJunkCleanTime cannot type a blank preference
 * type, so the screen does not open): what the screen's handler does with scan messages, and how an app-cache
 * row is filed into the cache group (JunkCleanHandler case 2 through JunkMergeContainer.addGroup).
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanHandlerTest {

    /** The 15 s limit still sends "show result" after the screen is gone; the message is dropped. */
    @Test
    public void messageAfterTheScreenIsGoneIsDropped() {
        new JunkCleanHandler(null).sendEmptyMessage(6);
        // Idling delivers the message; there is no assertion, so the test passes as long as
        // handling does not throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A grouped folder that is reported again (say from a second rule) adds no row and no size. */
    @Test
    public void sameFolderFiledTwiceCountsOnce() {
        JunkMergeContainer cache = cacheGroup();
        cache.addGroup(appCacheRow(true));
        cache.addGroup(appCacheRow(true));
        // One top-level entry with one child and a size of 4096 rather than 8192, so the repeat
        // added nothing.
        assertEquals(1, cache.getItems().size());
        assertEquals(1, ((JunkChildGroup) cache.getItems().get(0)).getChildren().size());
        assertEquals(4096, ((JunkItem) cache.getItems().get(0).getData()).size);
    }

    /** The first folder of an app opens its group and counts toward the group's running total. */
    @Test
    public void newAppRowCountsTowardTheRunningTotal() {
        JunkMergeContainer cache = cacheGroup();
        cache.addGroup(appCacheRow(false));
        // After one non-grouped row, the container's computed total must match the running total
        // kept in its JunkStats.
        assertEquals(cache.getTotalSize(), ((JunkStats) cache.getData()).totalSize);
    }

    private static JunkMergeContainer cacheGroup() {
        JunkMergeContainer group = new JunkMergeContainer();
        group.setData(new JunkStats());
        return group;
    }

    /**
     * Every row has the same package, folder and 4096 bytes; grouped only sets the item's hidden
     * flag, the one difference between the two filing tests.
     */
    private static JunkChildGroup appCacheRow(boolean grouped) {
        JunkItem item = new JunkItem(2, null, 4096, "com.example.game", 2, true, "cache", "Game",
                "/sdcard/Android/data/com.example.game/cache", null);
        item.hidden = grouped;
        item.description = "cache";
        JunkChildGroup row = new JunkChildGroup();
        row.setData(item);
        return row;
    }
}
