/*
 * Shows a lock screen for the package named in the launching intent and checks the PIN typed into
 * a NumberPasswordViewApp against the one stored under PasswordKeys.KEY_PASSWORD. A match
 * broadcasts ACTION_APP_UNLOCKED carrying that package and closes the screen. Failures only show a
 * toast until the view reports more than four, after which the screen starts an intent built from
 * StringCipher.decrypt values and closes. The back key starts that same intent. An ad slot with id
 * 13 is loaded in onCreate, rendered in onResume and released in onDestroy, so those three calls
 * must keep the same id.
 */
package max.suports.gootoo.clean.applock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.jaldebex.utility.clean.service.GgCache;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class AppPasswordVerifyActivity extends TrackedActivity {
    private FrameLayout adContainer;
    private ImageView iconView;
    private TextView nameView;
    private ImageView backgroundView;
    /**
     * Overwritten in onCreate by the intent extra, so the empty default only lasts until then.
     */
    private String targetPackage = "";
    private NumberPasswordViewApp passwordView;

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout.
     */
    private void initViews() {
        adContainer = findViewById(R.id.ad_container);
        iconView = findViewById(R.id.app_icon);
        nameView = findViewById(R.id.app_name);
        backgroundView = findViewById(R.id.applock_bg);
        passwordView = findViewById(R.id.cv_password);
        passwordView.setOnFinishInput(new NumberPasswordViewApp.OnFinishInputListener() {
            @Override
            public void onInputFinished(String enteredPassword, int failedAttempts) {
                // 比对输入的密码和设置的密码是否一致
                String password = AppUtils.getStringPref(AppPasswordVerifyActivity.this, PasswordKeys.KEY_PASSWORD, "");
                // The stored PIN defaults to the empty string when none has been saved.
                if (enteredPassword.equals(password)) {
                    ToastUtils.showToast(R.string.the_password_setting_success);
                    // The unlocked package travels in the broadcast, so receivers can tell which
                    // app was unlocked.
                    Intent broadcast = new Intent();
                    broadcast.setAction(PasswordKeys.ACTION_APP_UNLOCKED);
                    broadcast.putExtra(PasswordKeys.EXTRA_PACKAGE_NAME, targetPackage);
                    sendBroadcast(broadcast);
                    finish();
                } else {
                    // The attempt count comes from the view: a count of 5 or more leaves the
                    // screen, while 4 or fewer only shows the error toast.
                    if (failedAttempts > 4) {
                        ToastUtils.showToast(R.string.the_password_mistake_five);

                        // The action and the three categories all come from StringCipher.decrypt,
                        // and this block matches the back-key handler below.
                        Intent homeIntent = new Intent();
                        homeIntent.setAction(StringCipher.decrypt(""));
                        homeIntent.addCategory(StringCipher.decrypt(""));
                        homeIntent.addCategory(StringCipher.decrypt(""));
                        homeIntent.addCategory(StringCipher.decrypt(""));
                        startActivity(homeIntent);
                        finish();
                    } else {
                        ToastUtils.showToast(R.string.password_setting_mistake);
                    }
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_apppwd);
        initViews();
        GgCache.loadAd(13);
        // Sends an analytics event carrying the id from LocationInfoBean under a key from
        // StringCipher.decrypt.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> value = new HashMap<String, String>();
        value.put(StringCipher.decrypt(""), locationInfoBean.getIdOrDefault());
        MobclickAgent.onEvent(this, CommonKeys.EVENT_APP_PASSWORD_VERIFY, value);

        targetPackage = getIntent().getStringExtra(PasswordKeys.EXTRA_PACKAGE_NAME);
        PackageManager pm = getPackageManager();

        try {
            // The package name comes from the launching intent, so the icon, label and background
            // depend on that extra.
            PackageInfo info = pm.getPackageInfo(targetPackage, 0);
            ApplicationInfo applicationInfo = info.applicationInfo;

            Drawable iconDrawable = applicationInfo.loadIcon(pm);
            String name = applicationInfo.loadLabel(pm).toString();

            iconView.setImageDrawable(iconDrawable);
            nameView.setText(name);

            // The blurred-looking backdrop is derived from the target app's own icon via
            // BitmapUtils.
            Bitmap oldBitmap = BitmapUtils.drawableToBitmap(iconDrawable);
            Bitmap bitmap = BitmapUtils.createBackground(this, oldBitmap);
            backgroundView.setImageBitmap(bitmap);
        } catch (PackageManager.NameNotFoundException e) {
            // On an unknown package only the stack trace is printed, and the icon, name and
            // background keep their layout defaults.
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GgCache.release(13);
    }

    /**
     * Returning true for the back key keeps super from handling it, so back never simply pops this
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.setAction(StringCipher.decrypt(""));
                intent.addCategory(StringCipher.decrypt(""));
                intent.addCategory(StringCipher.decrypt(""));
                intent.addCategory(StringCipher.decrypt(""));
                startActivity(intent);
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rendering on every resume refills the container each time the screen returns to the
        // foreground.
        GgCache.renderAd(13,adContainer);
    }
}
