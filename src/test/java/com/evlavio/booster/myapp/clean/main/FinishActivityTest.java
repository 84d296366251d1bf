/*
 * Creates CleanFinishActivity with its boolean extra set to true and checks the just-cleaned
 * layout. That layout shows the tip text and hides the size and the junk-clean tile. Tapping the
 * remaining phone-boost tile opens PhoneBoostActivity, and back leads to MainActivity.
 */
package com.evlavio.booster.myapp.clean.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.inside.junk.CleanFinishActivity;
import com.evlavio.booster.myapp.clean.inside.phoneboost.PhoneBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    @Test
    public void justCleanedShowsTheTipAndTheCleanScreenOffersBoost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanFinishActivity.class);
        // The extra key is whatever StringCipher.decrypt("") returns; true selects the
        // just-cleaned layout checked below.
        intent.putExtra(StringCipher.decrypt(""), true);
        // created only: its onResume stops at the ad slot (FinishActivity:332, blank database name at OrmDBHelper:18)
        CleanFinishActivity finish = Robolectric.buildActivity(CleanFinishActivity.class, intent).create().get();

        assertEquals(finish.getString(R.string.justcleaned_tip),
                ((TextView) finish.findViewById(R.id.scan_junk_size_description)).getText().toString());
        // With the extra set, both the size line and the junk-clean tile are GONE, leaving the
        // phone-boost tile as the next action.
        assertEquals(View.GONE, finish.findViewById(R.id.scan_junk_size).getVisibility());
        assertEquals(View.GONE, finish.findViewById(R.id.junk_clean_finish_layout).getVisibility());

        finish.findViewById(R.id.phone_boost_layout).performClick();
        assertEquals(PhoneBoostActivity.class.getName(),
                shadowOf(finish).getNextStartedActivity().getComponent().getClassName());

        // Back from the finish screen starts MainActivity, not simply the previous screen.
        finish.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
    }
}
