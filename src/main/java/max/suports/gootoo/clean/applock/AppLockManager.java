/*
 * Singleton that starts or stops AppLockService and saves that choice under the
 * lock-service-enabled preference. startLockIfEnabled uses the stored context, so setContext must
 * be called first, while the start and stop methods take their own context. Each start or stop
 * checks the running services first, so a running service is not started again and a stopped one
 * is not stopped.
 */
package max.suports.gootoo.clean.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.evlavio.booster.myapp.clean.common.util.AppUtils;

public class AppLockManager {
	private Context context;
	private static AppLockManager instance;

	private AppLockManager() {
	}

	public static synchronized AppLockManager getInstance() {
		if (instance == null) {
			synchronized (AppLockManager.class) {
				if (instance == null) {
					instance = new AppLockManager();
				}
			}
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Only the first 100 running services that ActivityManager reports are compared by class name.
	 * A service past those counts as not running.
	 */
	public boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo serviceData : manager.getRunningServices(100)) {
			if (serviceName.equals(serviceData.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Acts only when the saved flag is true (false when unset) and the service is not already
	 * running.
	 */
	public void startLockIfEnabled() {
		if (AppUtils.getBoolean(context, PasswordKeys.KEY_LOCK_SERVICE_ENABLED, false)
				&& !isServiceRunning(context, AppLockService.class.getName())) {
			startLockService(context);
		}
	}

	public void startLockService(Context context) {
		// The flag is saved before the running check, so it becomes true even if the service is
		// already up.
		AppUtils.saveBoolean(context, PasswordKeys.KEY_LOCK_SERVICE_ENABLED, true);
		if (!isServiceRunning(context, AppLockService.class.getName())) {
			context.startService(new Intent(context, AppLockService.class));
		}
	}

	public void stopLockService(Context context) {
		AppUtils.saveBoolean(context, PasswordKeys.KEY_LOCK_SERVICE_ENABLED, false);
		if (isServiceRunning(context, AppLockService.class.getName())) {
			context.stopService(new Intent(context, AppLockService.class));
		}
	}
}
