/*
 * Shows TipsDialog over a set-up Activity and checks that it offers only features not yet on.
 * Pressing apply turns all four on, posts an enabled Toggle on the default EventBus and closes the
 * dialog; this object is registered only around that click.
 */
package com.evlavio.booster.myapp.clean.main.myview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.event.Toggle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jaldebex.utility.clean.support.AppSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {
    /**
     * Holds the last Toggle posted while this object is registered, which is only during the apply
     * click.
     */
    private Toggle toggle;

    @Subscribe
    public void onToggle(Toggle event) {
        toggle = event;
    }

    @Test
    public void listsTheFeaturesNotTurnedOnAndAppliesThem() {
        // The dialog is built on a set-up Activity, not the application context.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // the shortcut is on already, so it is not offered
        AppSettings.setShortcutOn(context, true);
        TipsDialog dialog = new TipsDialog(context, R.style.dialog);

        dialog.display();

        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.lv_tips_content);
        // Header and footer rows are subtracted, so 4 counts only feature rows: the four features
        // checked as on after apply.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Registering just around the click captures only the Toggle posted by apply, which is
        // delivered synchronously on this thread.
        EventBus.getDefault().register(this);
        dialog.findViewById(R.id.bt_apply).performClick();
        EventBus.getDefault().unregister(this);

        assertTrue(AppSettings.isUnlockCleanOn(context));
        assertTrue(AppSettings.isFloatingWindowOn(context));
        assertTrue(AppSettings.isApkCleanOn(context));
        assertTrue(AppSettings.isNotificationBarOn(context));
        // A null toggle here would mean apply posted no Toggle at all.
        assertTrue(toggle.isEnabled());
        assertFalse(dialog.isShowing());
    }
}
