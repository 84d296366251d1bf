/*
 * Tests the password screen that guards the lock list. Most tests take the keypad view's private
 * finishInputListener by reflection and call it with an entry and an attempt number. This checks
 * how the activity handles right and wrong passwords apart from the keypad. The other tests type
 * digits into the four entry boxes and rely on the keypad moving focus. A right password opens
 * AppLockActivity; the fifth wrong one shows the five-mistakes toast, opens nothing and finishes
 * the screen.
 */
package max.suports.gootoo.clean.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Starts behind the shared blank password key: all PasswordKeys keys are the same blank hidden string, so the
 * mode flag written at PasswordVerifyActivity.java:131 and read at NumberPasswordView.java:188 overwrites the
 * password. The test stores the password after onCreate and hands the entries to the listener the keypad calls,
 * or types them into the entry boxes.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordVerifyActivityTest {
    private PasswordVerifyActivity activity;
    private NumberPasswordView.FinishInputListener keypadListener;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(PasswordVerifyActivity.class).setup().get();
        AppUtils.saveString(activity, PasswordKeys.KEY_PASSWORD, "1234");
        // The lookup depends on the field's exact name and type in NumberPasswordView; renaming
        // either breaks every test here at setup.
        Field field = NumberPasswordView.class.getDeclaredField("finishInputListener");
        field.setAccessible(true);
        keypadListener = (NumberPasswordView.FinishInputListener) field.get(activity.findViewById(R.id.cv_password));
    }

    @Test
    public void rightPasswordOpensTheLockList() {
        keypadListener.onPasswordEntered("1234", 1);

        assertEquals(AppLockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsToldAndTheFifthKeepsThePassword() {
        for (int attempt = 1; attempt <= 4; attempt++) {
            // The second argument is the attempt number the keypad would report; for 1 to 4 the
            // screen must show only the mistake toast and stay open.
            keypadListener.onPasswordEntered("9999", attempt);
            assertEquals(activity.getString(R.string.password_setting_mistake), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // Attempt 5 is the boundary: the toast changes and the screen finishes, but no activity is
        // started.
        keypadListener.onPasswordEntered("9999", 5);

        assertEquals(activity.getString(R.string.the_password_mistake_five), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /**
     * The cast to EditText is inferred from the return type, so an id that is not an entry box
     * throws ClassCastException.
     */
    private EditText box(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void digitInTheFirstBoxMovesFocusOn() {
        // Focus is placed in the first box beforehand, since the check is that typing a digit
        // moves it away.
        box(R.id.et_input1).requestFocus();
        box(R.id.et_input1).setText("1");

        assertFalse(box(R.id.et_input1).isFocused());
    }

    @Test
    public void sixWrongCodesInTheLastBoxKeepThePassword() {
        // Six digits typed into the last box, each after focus is put back there, are expected to
        // finish the screen without opening the list.
        for (int entry = 0; entry < 6; entry++) {
            box(R.id.et_input4).requestFocus();
            box(R.id.et_input4).setText("9");
        }

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongDigitsTypedIntoTheBoxesKeepThePassword() {
        box(R.id.et_input1).requestFocus();
        // Each digit goes to whichever box holds focus, following the keypad as it moves on.
        // Twelve digits make three full entries of "9999".
        for (int digit = 0; digit < 12; digit++) {
            ((EditText) activity.findViewById(R.id.cv_password).findFocus()).setText("9");
        }

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
