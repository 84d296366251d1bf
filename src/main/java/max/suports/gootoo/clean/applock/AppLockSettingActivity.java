/*
 * Settings screen that shows whether AppLockService is running, turns it on or off, and opens the
 * password-reset screen. The switch image follows the service state that AppLockManager reports
 * when the screen is created, and it flips on each toggle.
 */
package max.suports.gootoo.clean.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;

public class AppLockSettingActivity extends Activity implements View.OnClickListener {

    private TextView titleView;
    private ImageButton settingButton;
    private ImageView backButton;
    private ImageView lockSwitch;
    private RelativeLayout lockServiceLayout;
    private RelativeLayout resetPasswordLayout;

    /**
     * The image reflects whether the service is running right now, not a stored preference.
     */
    private void updateSwitchState() {
        if (AppLockManager.getInstance().isServiceRunning(AppLockSettingActivity.this, AppLockService.class.getName())) {
            lockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            lockSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        backButton = (ImageView) findViewById(R.id.iv_back);
        lockSwitch = (ImageView) findViewById(R.id.iv_applock);
        lockServiceLayout = (RelativeLayout) findViewById(R.id.rl_lock_service);
        resetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_reset_password);
        // The settings button is hidden, so only the back, lock-service and reset-password rows
        // respond to taps.
        settingButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        lockServiceLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
    }

    /**
     * The direction depends on the current running state. The image is set to the expected new
     * state without checking the service again.
     */
    public void toggleLockService() {
        if (AppLockManager.getInstance().isServiceRunning(AppLockSettingActivity.this, AppLockService.class.getName())) {
            AppLockManager.getInstance().stopLockService(this);
            lockSwitch.setImageResource(R.drawable.switch_off);
        } else {
            AppLockManager.getInstance().startLockService(this);
            lockSwitch.setImageResource(R.drawable.switch_on);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.rl_lock_service: {
                toggleLockService();
                break;
            }
            // Password reset opens SetPasswordActivity and leaves this screen on the back stack.
            case R.id.rl_reset_password: {
                Intent intent = new Intent(this, SetPasswordActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock);
        initViews();
        updateSwitchState();
    }
}
