/*
 * Provides a four-digit PIN keypad that works in two modes, chosen by the boolean pref
 * PasswordKeys.KEY_PASSWORD_VERIFIED. Digit buttons fill four display slots through inputDigit. A
 * watcher on the fourth slot fires once it is filled: in set mode it runs a type-then-confirm
 * cycle and saves the PIN, and in verify mode it hands the PIN and attempt count to the
 * FinishInputListener. A second path uses four EditTexts, moving focus from field to field and
 * comparing the result itself. Both paths share inputCount, and the keypad display resets one
 * second after each completed entry.
 */
package max.suports.gootoo.clean.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.ToastUtils;

public class NumberPasswordView extends FrameLayout implements View.OnClickListener {
    private TextView errorView;
    private PasswordCallback passwordCallback;
    private Context context;
    private TextView[] passViews;
    private ImageView[] passBeforeImages;
    private ImageView[] passImages;
    /**
     * Index of the last filled slot; it ranges from -1 (empty) to 3 (all four filled).
     */
    private int currentIndex = -1;
    private EditText input1, input2, input3, input4;
    private TextWatcher inputWatcher;

    /* 记录输入的次数 */
    private int inputCount = 0;

    //输入次数最大值
    private int maxRetryCount;
    private String inputText;
    private TextView titleView;
    private CompletedListener completedListener;
    /*
    设置密码时，记录第一次的密码
     */
    private String firstPassword;
    /*
    记录当前是第几次输入密码
     */
    private boolean confirming;
    private View keypadView;
    private FinishInputListener finishInputListener;

    /**
     * setButtonsEnabled must follow initViews, because keypadView is only assigned there and the
     * null check would otherwise skip everything.
     */
    public NumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setButtonsEnabled(true);
    }

    /**
     * The guard lets only indices -1 to 2 advance. For example, from -1 a press of 7 moves to
     * index 0, writes "7" and swaps the placeholder for the filled image. A fifth press at index 3
     * is ignored.
     */
    private void inputDigit(int digit) {
        if (currentIndex >= -1 && currentIndex < 3) {
            currentIndex++;
            passViews[currentIndex].setText(digit + "");
            passBeforeImages[currentIndex].setVisibility(View.INVISIBLE);
            passImages[currentIndex].setVisibility(View.VISIBLE);
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        if (keypadView != null) {

            keypadView.findViewById(R.id.bt_0).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_1).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_2).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_3).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_4).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_5).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_6).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_7).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_8).setEnabled(enabled);
            keypadView.findViewById(R.id.bt_9).setEnabled(enabled);

        }
    }

    /**
     * Checking for length 1 means clearing a field, which leaves length 0, never advances focus or
     * triggers a comparison.
     */
    private void initTextWatcher() {
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    if (input1.isFocused()) {
                        input1.clearFocus();
                        input2.requestFocus();
                    } else if (input2.isFocused()) {
                        input2.clearFocus();
                        input3.requestFocus();
                    } else if (input3.isFocused()) {
                        input3.clearFocus();
                        input4.requestFocus();
                    } else if (input4.isFocused()) {
                        // A full entry is only recognised while the fourth field has focus, so the
                        // first three fields must have passed focus along in order.
                        inputCount++;
                        //比对输入的密码和设置的密码是否一致
                        String password = AppUtils.getStringPref(context, PasswordKeys.KEY_PASSWORD, "");
                        inputText = input1.getText().toString() + input2.getText().toString() + input3.getText().toString() + input4.getText().toString();
                        if (password.equals(inputText)) {
                            // The casts to Activity require this view to be hosted in an Activity
                            // context, or they throw.
                            Intent intent = new Intent(context, AppLockActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        } else {
                            // Each setText("") re-enters this watcher with empty text, which the
                            // length check ignores.
                            input1.setText("");
                            input2.setText("");
                            input3.setText("");
                            input4.setText("");
                        }
                        // Focus returns to the first field after either outcome. Under the count
                        // check that follows, the sixth completed entry (inputCount 6) is the
                        // first to finish the host.
                        input4.clearFocus();
                        input1.requestFocus();
                        //输入密码的次数超过5次时关闭验证界面，密码不变
                        if (inputCount > 5) {
                            ((Activity) context).finish();
                        }
                    }
                }
            }
        };
    }

    public void initViews() {
        // Passing this as the root attaches the layout directly to this FrameLayout, so
        // findViewById on either this or keypadView finds the same children.
        keypadView = inflate(context, R.layout.view_number_password, this);
        titleView = keypadView.findViewById(R.id.tv_name);
        keypadView.findViewById(R.id.bt_del).setOnClickListener(this);
        passViews = new TextView[4];
        passBeforeImages = new ImageView[4];
        passImages = new ImageView[4];
        passViews[0] = (TextView) keypadView.findViewById(R.id.tv_pass1);
        passViews[1] = (TextView) keypadView.findViewById(R.id.tv_pass2);
        passViews[2] = (TextView) keypadView.findViewById(R.id.tv_pass3);
        passViews[3] = (TextView) keypadView.findViewById(R.id.tv_pass4);
        passBeforeImages[0] = (ImageView) keypadView.findViewById(R.id.img_pass_before1);
        passBeforeImages[1] = (ImageView) keypadView.findViewById(R.id.img_pass_before2);
        passBeforeImages[2] = (ImageView) keypadView.findViewById(R.id.img_pass_before3);
        passBeforeImages[3] = (ImageView) keypadView.findViewById(R.id.img_pass_before4);
        passImages[0] = (ImageView) keypadView.findViewById(R.id.img_pass1);
        passImages[1] = (ImageView) keypadView.findViewById(R.id.img_pass2);
        passImages[2] = (ImageView) keypadView.findViewById(R.id.img_pass3);
        passImages[3] = (ImageView) keypadView.findViewById(R.id.img_pass4);
        input1 = (EditText) findViewById(R.id.et_input1);
        input2 = (EditText) findViewById(R.id.et_input2);
        input3 = (EditText) findViewById(R.id.et_input3);
        input4 = (EditText) findViewById(R.id.et_input4);
        initTextWatcher();
        input1.addTextChangedListener(inputWatcher);
        input2.addTextChangedListener(inputWatcher);
        input3.addTextChangedListener(inputWatcher);
        input4.addTextChangedListener(inputWatcher);
        keypadView.findViewById(R.id.bt_0).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_1).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_2).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_3).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_4).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_5).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_6).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_7).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_8).setOnClickListener(this);
        keypadView.findViewById(R.id.bt_9).setOnClickListener(this);
        errorView = (TextView) findViewById(R.id.tv_password_set_error);
        // This listener marks the end of a keypad entry, since the fourth slot only receives text
        // when inputDigit fills index 3.
        passViews[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The mode is read on every completed entry, so changing the pref switches
                // behaviour without rebuilding the view.
                boolean isSetting = AppUtils.getBoolean(context, PasswordKeys.KEY_PASSWORD_VERIFIED, false);
                if (editable.toString().length() == 1) {
                    if (isSetting) {
                        String password = "";
                        for (int i = 0; i < 4; i++) {
                            // Builds the PIN from the slots in order: slots "1","2","3","4" give
                            // "1234".
                            password += passViews[i].getText().toString().trim();
                        }
                        if (!confirming) {
                            firstPassword = password;
                            confirming = true;
                            titleView.setText(R.string.the_digital_hint_again);
                        } else {
                            // A match saves the PIN and notifies the optional completedListener
                            // with true.
                            if (password.equals(firstPassword)) {
                                ToastUtils.showToast(R.string.the_password_setting_success);
                                AppUtils.saveString(context, PasswordKeys.KEY_PASSWORD, password);
                                if (completedListener != null) {
                                    completedListener.onCompleted(true);
                                }
                            } else {
                                // On a mismatch the title is reset, and because confirming then
                                // becomes false, the next entry starts the cycle over as a new
                                // first PIN.
                                ToastUtils.showToast(R.string.the_digital_hint_error);
                                titleView.setText(R.string.the_password_text);
                            }
                            confirming = false;
                        }
                    } else {
                        // In verify mode this class does no comparison itself; the listener
                        // decides, using the running count to apply any limit.
                        inputCount++;
                        String password = "";
                        for (int i = 0; i < 4; i++) {
                            password += passViews[i].getText().toString().trim();
                        }
                        finishInputListener.onPasswordEntered(password, inputCount);
                    }
                    //延时一秒
                    Handler handler = new Handler();
                    // The Handler posts to the current thread's Looper. During the 1000 ms delay
                    // currentIndex stays at 3, so inputDigit ignores further digits until the
                    // reset sets it back to -1.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 4; i++) {
                                // Clearing slot 3 re-enters its watcher with empty text, which the
                                // length check ignores.
                                passViews[i].setText("");
                                passViews[i].setVisibility(View.INVISIBLE);
                                passBeforeImages[i].setVisibility(View.VISIBLE);
                                passImages[i].setVisibility(View.INVISIBLE);
                            }
                            currentIndex = -1;
                        }
                    }, 1 * 1000);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_1:
                inputDigit(1);
                break;
            case R.id.bt_2:
                inputDigit(2);
                break;
            case R.id.bt_3:
                inputDigit(3);
                break;
            case R.id.bt_4:
                inputDigit(4);
                break;
            case R.id.bt_5:
                inputDigit(5);
                break;
            case R.id.bt_6:
                inputDigit(6);
                break;
            case R.id.bt_7:
                inputDigit(7);
                break;
            case R.id.bt_8:
                inputDigit(8);
                break;
            case R.id.bt_9:
                inputDigit(9);
                break;
            case R.id.bt_0:
                inputDigit(0);
                break;
            case R.id.bt_del:
                // The condition equals currentIndex >= 0. For example, index 2 clears slot 2 and
                // drops to 1, while at -1 nothing happens.
                if (currentIndex - 1 >= -1) {
                    passViews[currentIndex].setText("");
                    passBeforeImages[currentIndex].setVisibility(View.VISIBLE);
                    passImages[currentIndex].setVisibility(View.INVISIBLE);
                    currentIndex--;
                }
                break;
            default:
                break;
        }
    }

    public void setCompletedListener(CompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    /**
     * Only ever called with true by this class, after a confirmed PIN has been saved.
     */
    public interface CompletedListener {
        void onCompleted(boolean isCompleted);
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setOnFinishInput(FinishInputListener listener) {
        this.finishInputListener = listener;
    }

    public void setPasswordCallback(PasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

    public interface PasswordCallback {
    }

    /**
     * Receives the four-digit string and the shared attempt count, which includes attempts made
     * through the EditText path.
     */
    public interface FinishInputListener {
        void onPasswordEntered(String password, int inputCount);
    }
}
