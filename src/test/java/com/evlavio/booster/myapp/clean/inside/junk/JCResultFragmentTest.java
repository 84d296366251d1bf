/*
 * Hosts JCResultFragment in a bare activity with five junk groups, where groups 0 and 2 each hold
 * one row, then calls requestClean. onClean records the package of every JunkHolder posted on the
 * bus, so the assertion sees both the order and the number of clean requests. The test registers
 * only after the fragment is attached and idled, so events posted while it loads are not counted.
 * tearDown unregisters so later tests receive nothing.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkCleanRequestEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkPlaceholder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 3 (clean the checked rows), behind the stop at JunkCleanActivity:621: the result list sends one
 * clean request per checked row, rows of later groups included.
 */
@RunWith(RobolectricTestRunner.class)
public class JCResultFragmentTest {
    /**
     * Packages in the order their requests arrive; duplicates are kept, so a row requested twice
     * fails the equality check.
     */
    private final List<String> cleaned = new ArrayList<>();

    @Subscribe
    public void onClean(JunkHolder holder) {
        String pkg = ((JunkItem) holder.getJunk().getData()).packageName;
        if (pkg != null) { // the adapter's "empty group" rows carry no package
            cleaned.add(pkg);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void cleanRequestsTheCheckedRowOfEveryGroup() {
        ArrayList<BaseJunk> groups = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            JunkMergeContainer group = new JunkMergeContainer();
            group.setData(new JunkStats());
            groups.add(group);
        }
        // Rows only in groups 0 and 2, with empty groups between and after them. A request loop
        // that ended at the first empty group would miss com.example.b.
        addRow(groups.get(0), "com.example.a");
        addRow(groups.get(2), "com.example.b");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JCResultFragment fragment = new JCResultFragment();
        fragment.setJunkData(groups, "");
        // commitNow attaches the fragment synchronously; idling then runs any view work it posted
        // before the clean is requested.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getDefault().register(this);
        fragment.requestClean();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("com.example.a", "com.example.b"), cleaned);
    }

    private static void addRow(BaseJunk group, String pkg) {
        JunkPlaceholder row = new JunkPlaceholder();
        row.setData(new JunkItem(1, null, 4096, pkg, 0, true, pkg, pkg, "/none/" + pkg + ".apk", null));
        ((JunkMergeContainer) group).addItem(row);
    }
}
