/*
 * Builds the settings screen, where tapping an image flips an on/off setting. onCreate records the
 * live instance in a static field, creates the location bean, then calls initViews, which loads
 * each persisted setting into a boolean field and icon and hides rows by their feature-flag
 * values. onClick flips the matching field, swaps the icon, persists the new value and for some
 * switches starts side effects. The static updateNotificationSwitch lets other code change the
 * notification setting and refresh this screen's icon while it is open.
 */
package com.evlavio.booster.myapp.clean.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.event.Toggle;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.LocationInfoBean;
import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends TrackedActivity implements View.OnClickListener {
	private static final String logTag = SettingActivity.class.getSimpleName();

	private TextView versionText;
	private RelativeLayout markLayout;
	private ImageView floatingWindowSwitch, notificationSwitch;
	/**
	 * These flags cache the persisted settings so that a click can flip them without reading
	 * storage again; initViews loads them, and each must match its icon.
	 */
	private boolean floatingWindowOn = false, notificationOn = true, initialized = false;
	private ImageView unlockSwitch;
	private boolean unlockOn = false;
	private ImageView shortCutSwitch;
	private boolean shortCutOn = false;
	private LocationInfoBean locationInfo;
	/**
	 * Set in onCreate and cleared in onDestroy so updateNotificationSwitch can reach the open
	 * screen; it is null while no settings screen exists.
	 */
	private static SettingActivity activeInstance;
	private ImageView appCleanSwitch;

	/**
	 * Requires locationInfo to be set first, because the analytics step at the end reads it.
	 */
	private void initViews() {

		findViewById(R.id.ll_title).setOnClickListener(this);

		markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
		markLayout.setOnClickListener(this);

		floatingWindowSwitch = (ImageView) findViewById(R.id.img_off_on);
		floatingWindowSwitch.setOnClickListener(this);
		unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
		unlockSwitch.setOnClickListener(this);
		appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
		appCleanSwitch.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText(AppUtils.getAppVersionName());

		// Each switch follows one pattern: read the stored value, keep it in the field, and show
		// switch_on or switch_off.
		floatingWindowOn = AppSettings.isFloatingWindowOn(this);
		if (floatingWindowOn) {
			floatingWindowSwitch.setImageResource(R.drawable.switch_on);
		} else {
			floatingWindowSwitch.setImageResource(R.drawable.switch_off);
		}
		notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
		notificationSwitch.setOnClickListener(this);
		notificationOn = AppSettings.isNotificationBarOn(this);
		if (notificationOn) {
			notificationSwitch.setImageResource(R.drawable.switch_on);
		} else {
			notificationSwitch.setImageResource(R.drawable.switch_off);
		}
		shortCutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
		shortCutSwitch.setOnClickListener(this);
		shortCutOn = AppSettings.isShortcutOn(this);
		if (shortCutOn) {
			shortCutSwitch.setImageResource(R.drawable.switch_on);
		} else {
			shortCutSwitch.setImageResource(R.drawable.switch_off);
		}
		// The app clean icon takes its first state from FeatureFlags, and unlike the other
		// switches it keeps no field.
		if (FeatureFlags.isApkCleanOn(getApplicationContext())) {
			appCleanSwitch.setImageResource(R.drawable.switch_on);
		} else {
			appCleanSwitch.setImageResource(R.drawable.switch_off);
		}
		unlockOn = AppSettings.isUnlockCleanOn(this);
		if (unlockOn) {
			unlockSwitch.setImageResource(R.drawable.switch_on);
		} else {
			unlockSwitch.setImageResource(R.drawable.switch_off);
		}
		// A row is shown only when its flag value is exactly 2; any other value, such as 0 or 1,
		// removes it from the layout with GONE.
		if (FeatureFlags.getNotificationBarSwitch(this) == 2) {
			findViewById(R.id.rl_notification_on_off)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_notification_on_off)
					.setVisibility(View.GONE);
		}
		if (FeatureFlags.getUnlockCleanSwitch(this) == 2) {
			findViewById(R.id.rl_unlock_on_off)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_unlock_on_off)
					.setVisibility(View.GONE);
		}
		if (FeatureFlags.getShortcutSwitch(this) == 2) {
			findViewById(R.id.rl_short_cut_on_off)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_short_cut_on_off)
					.setVisibility(View.GONE);
		}
		if (FeatureFlags.getFloatingWindowSwitch(this) == 2) {
			findViewById(R.id.rl_boost_charge_on_off)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_boost_charge_on_off)
					.setVisibility(View.GONE);
		}
		if (FeatureFlags.getApkCleanSwitch(this) == 2) {
			findViewById(R.id.rl_apk_clean_on_off)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_apk_clean_on_off)
					.setVisibility(View.GONE);
		}
		// 统计
		Map<String, String> values = new HashMap<String, String>();
		// Sends the location id, or its default, with the settings-shown event.
		values.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
		MobclickAgent.onEvent(this, CommonKeys.EVENT_SETTINGS_SHOWN, values);
	}

	/**
	 * Can be called while no settings screen is open: the icon step is skipped, but the event is
	 * still posted and the value is still stored.
	 */
	public static final void updateNotificationSwitch(Context context, boolean enabled) {
		// A finishing screen is skipped even though it still exists, since its views are about to
		// go away.
		if (activeInstance != null && !activeInstance.isFinishing()) {
			ImageView notificationSwitch = (ImageView) activeInstance
					.findViewById(R.id.img_notification_off_on);
			if (enabled) {
				notificationSwitch.setImageResource(R.drawable.switch_on);
			} else {
				notificationSwitch.setImageResource(R.drawable.switch_off);
			}
		}
		// Subscribers receive the new state through the EventBus default bus before it is written
		// to AppSettings.
		Toggle toggle = new Toggle();
		toggle.setEnabled(enabled);
		EventBus.getDefault().post(toggle);
		AppSettings.setNotificationBarOn(context, enabled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title:
			this.finish();
			break;
		case R.id.rl_mark:
			// First tries an intent bound to an explicit class; if building or starting it throws,
			// the catch retries with the same action and URI and no class set.
			try {
				Intent intent = new Intent(StringCipher.decrypt(""), AppUtils.buildUri(getApplicationContext().getPackageName()));
				intent.setClassName(StringCipher.decrypt(""),
						StringCipher.decrypt(""));
				startActivity(intent);
				System.gc();
			} catch (Exception e) {
				Intent intent = new Intent(
						StringCipher.decrypt(""),
						AppUtils.buildUri(getApplicationContext().getPackageName()));
				startActivity(intent);
			}
			break;
		case R.id.img_notification_off_on:
			// Flips the field first so the static helper gets the new value, which it persists and
			// broadcasts.
			notificationOn = !notificationOn;
			updateNotificationSwitch(this, notificationOn);
			break;
		case R.id.img_off_on:
			floatingWindowOn = !floatingWindowOn;
			// Turning on also shows the floating window at once; turning off only stores the
			// setting.
			if (floatingWindowOn) {
				floatingWindowSwitch.setImageResource(R.drawable.switch_on);
				AppSettings.setFloatingWindowOn(this, true);
				FloatingWindowController.getInstance().show(this);
			} else {
				floatingWindowSwitch.setImageResource(R.drawable.switch_off);
				AppSettings.setFloatingWindowOn(this, false);
			}

			// 统计
			Map<String, String> valuesP = new HashMap<String, String>();
			// The event carries the location id and the new state as the string "true" or "false".
			valuesP.put(StringCipher.decrypt(""), locationInfo.getIdOrDefault());
			valuesP.put(StringCipher.decrypt(""), String.valueOf(floatingWindowOn));
			MobclickAgent.onEvent(this, CommonKeys.EVENT_FLOATING_WINDOW_SWITCH, valuesP);
			break;
		case R.id.img_short_off_on:
			shortCutOn = !shortCutOn;
			// In both branches the icon changes first, and the new state is stored after the
			// shortcut call.
			if (shortCutOn) {
				shortCutSwitch.setImageResource(R.drawable.switch_on);
				AppUtils.createShortcutOnce(this);
			} else {
				shortCutSwitch.setImageResource(R.drawable.switch_off);
				AppUtils.createShortcut(this);
			}
			AppSettings.setShortcutOn(this, shortCutOn);
			break;
		case R.id.img_unlock_off_on:
			unlockOn = !unlockOn;
			if (unlockOn) {
				unlockSwitch.setImageResource(R.drawable.switch_on);
			} else {
				unlockSwitch.setImageResource(R.drawable.switch_off);
			}
			AppSettings.setUnlockCleanOn(this, unlockOn);
			break;
		case R.id.f1_appclean_img_off_on:
			// Reads the stored value on every click rather than a cached field, so the new state
			// is the stored one inverted.
			boolean apkCleanOn = !AppSettings.isApkCleanOn(getApplicationContext());
			if (apkCleanOn) {
				appCleanSwitch.setImageResource(R.drawable.switch_on);
			} else {
				appCleanSwitch.setImageResource(R.drawable.switch_off);
			}
			AppSettings.setApkCleanOn(this, apkCleanOn);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Set before initViews so updateNotificationSwitch can reach this screen as soon as it
		// exists.
		activeInstance = this;
		// Must come before initViews, which reads locationInfo for its analytics event.
		locationInfo = new LocationInfoBean(this);
		initViews();

		CleanerApplication.instance.sendScreenView(logTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the reference stops updateNotificationSwitch from touching a destroyed screen.
		activeInstance = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end here pairs with page start in onResume, so each visible period is timed once.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(logTag);
	}
}
