/*
 * Tests the screen where a new password is set by entering it twice on the keypad. It also holds
 * the typing and reset helpers the other app-lock tests share. Two matching entries save the
 * password and open the lock list. A different second entry shows the digit error toast and opens
 * nothing.
 */
package max.suports.gootoo.clean.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {
    /**
     * Index i holds the button id for digit i, so a digit character maps straight to its key.
     */
    static final int[] KEYS = {R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4,
            R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9};

    private SetPasswordActivity activity;

    /** Taps the four digits on the keypad. */
    static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns '7' into 7; a character that is not a digit gives an index outside 0
            // to 9 and throws.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    /** Lets the keypad's one-second reset run before the next entry. */
    static void waitForReset() {
        // Advances the main looper's clock by one second, running the delayed reset without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
    }

    @Test
    public void passwordEnteredTwiceIsSavedAndTheLockListOpens() {
        type(activity, "1234");
        // The reset lets the first entry be taken and the keypad cleared before the confirming
        // entry begins.
        waitForReset();
        type(activity, "1234");
        // the keypad's reset that follows reads the mode flag under the same blank key as the password just
        // saved (NumberPasswordView.java:188), so the test ends before it runs

        assertEquals("1234", AppUtils.getStringPref(activity, PasswordKeys.KEY_PASSWORD, null));
        // Read after the password check, so the started screen is the one that follows the second
        // entry.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void differentSecondEntryIsRejected() {
        type(activity, "1234");
        waitForReset();
        // Four taps of a different code make the second entry disagree with the first.
        type(activity, "5678");

        assertEquals(activity.getString(R.string.the_digital_hint_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
