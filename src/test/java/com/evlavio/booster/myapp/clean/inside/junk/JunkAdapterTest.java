/*
 * Builds a JunkAdapter over five groups holding three rows and listens for the JunkSize totals it
 * posts. The constructor already posts the first total, so the test registers on the bus before
 * creating the adapter. Clicking the first group's header check box, and then a row's check box,
 * each post a new total that shownSize keeps.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkPlaceholder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkSize;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 2, behind the stop at JunkCleanActivity:621: unchecking a whole group or one row posts the new
 * checked total that the screen's big size text shows.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkAdapterTest {
    /**
     * -1 means no JunkSize has arrived yet; every real total is zero or more.
     */
    private long shownSize = -1;

    @Subscribe
    public void onSize(JunkSize size) {
        shownSize = size.size;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void checkedTotalFollowsGroupAndRowBoxes() {
        Context context = RuntimeEnvironment.getApplication();
        List<JunkMergeContainer> groups = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            JunkMergeContainer group = new JunkMergeContainer();
            group.setData(new JunkStats());
            groups.add(group);
        }
        addRow(groups.get(0), "com.example.a", 4096);
        addRow(groups.get(0), "com.example.b", 1024);
        addRow(groups.get(1), "com.example.c", 2048);
        EventBus.getDefault().register(this);
        JunkAdapter adapter = new JunkAdapter(context, groups);
        // 4096 + 1024 + 2048 = 7168, so all three rows count at the start.
        assertEquals(7168, shownSize);
        FrameLayout parent = new FrameLayout(context);

        adapter.getHeaderView(0, null, parent).findViewById(R.id.check).performClick();
        // Unchecking group 0 removes its 4096 + 1024, leaving group 1's 2048.
        assertEquals(2048, shownSize);

        // Adapter positions run across groups, so position 2 follows group 0's two rows and is
        // com.example.c. Unchecking it leaves nothing counted.
        adapter.getView(2, null, parent).findViewById(R.id.check).performClick();
        assertEquals(0, shownSize);
    }

    private static void addRow(JunkMergeContainer group, String pkg, long size) {
        JunkPlaceholder row = new JunkPlaceholder();
        row.setData(new JunkItem(1, null, size, pkg, 0, true, pkg, pkg, "/none/" + pkg + ".apk", null));
        group.addItem(row);
    }
}
