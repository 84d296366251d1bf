/*
 * Builds junk groups from placeholder rows and checks the unit that ends the text
 * JunkSizeText.getSizeText gives for the group's summed size. One group is far above the int range
 * and one is below a kilobyte, so the tests cover both the overflow boundary and the smallest
 * unit.
 */
package com.evlavio.booster.myapp.clean.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkPlaceholder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group gauge over 2 GB keeps its size, and one under 1 KB shows bytes (the digits themselves are a blank hidden format in
 * DeviceScanner.formatSize, so the unit tells the size).
 */
@RunWith(RobolectricTestRunner.class)
public class JunkSizeTextTest {
    @Test
    public void groupSizeOverTwoGigabytesDoesNotWrap() {
        Context context = RuntimeEnvironment.getApplication();
        JunkMergeContainer group = new JunkMergeContainer();
        group.setData(new JunkStats());
        for (String pkg : new String[]{"com.example.a", "com.example.b"}) {
            JunkPlaceholder row = new JunkPlaceholder();
            // Two rows of 1536 × 1024 × 1024 = 1,610,612,736 bytes sum to 3,221,225,472. That is
            // above Integer.MAX_VALUE (2,147,483,647), so a sum kept in an int would go negative
            // and lose the GB unit. The L suffix keeps the product itself in long.
            row.setData(new JunkItem(2, null, 1536L * 1024 * 1024, pkg, 0, true, pkg, pkg, "/x/" + pkg, null));
            group.addItem(row);
        }
        String text = JunkSizeText.getSizeText(group, "", context);
        // The text is passed as the failure message, so a wrong unit shows the whole string.
        assertTrue(text, text.endsWith(context.getString(R.string.gb)));
    }

    @Test
    public void groupUnderOneKilobyteShowsBytes() {
        Context context = RuntimeEnvironment.getApplication();
        JunkMergeContainer group = new JunkMergeContainer();
        group.setData(new JunkStats());
        JunkPlaceholder row = new JunkPlaceholder();
        row.setData(new JunkItem(2, null, 500L, "a", 0, true, "a", "a", "/x/a", null));
        group.addItem(row);
        // 500 bytes is below 1024, so the whole text is expected to equal the bytes unit string.
        assertEquals(context.getString(R.string.b), JunkSizeText.getSizeText(group, "", context));
    }
}
