/*
 * Checks that CleanerUtils.matchesFilter accepts a path that appears in the ignore list. It also
 * checks that SystemStats reports used space as total minus free blocks, for both the data
 * directory and removable external storage. ShadowStatFs fixes the block counts so the expected
 * figures are exact.
 */
package com.evlavio.booster.myapp.clean.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.evlavio.booster.myapp.clean.common.event.Usage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

/** The junk scan's ignored-folder check and the storage figures behind the home clean badge. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void folderOnTheIgnoreListMatches() {
        assertTrue(CleanerUtils.matchesFilter(RuntimeEnvironment.getApplication(), "/sdcard/Download",
                Arrays.asList("/sdcard/DCIM", "/sdcard/Download"), true));
    }

    @Test
    public void dataStorageUsedIsTakenSpace() {
        // 1000 total blocks with 300 free and 300 available leave 700 blocks used. Used is
        // reported in bytes, hence 700 times BLOCK_SIZE.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 300);
        Usage usage = SystemStats.getDataStorageStats(RuntimeEnvironment.getApplication());
        assertEquals(700L * ShadowStatFs.BLOCK_SIZE, usage.used);
    }

    @Test
    public void removableStorageUsedIsTakenSpace() {
        // The external directory is marked removable and mounted before its figures are
        // registered, so the stats call sees a mounted removable volume.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 300, 300);
        Usage usage = SystemStats.getExternalStorageStats();
        assertEquals(700L * ShadowStatFs.BLOCK_SIZE, usage.used);
    }
}
