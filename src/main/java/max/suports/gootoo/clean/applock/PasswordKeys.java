/*
 * Preference keys and intent names for the app lock. Six of the keys are decoded by StringCipher
 * when the class loads. KEY_NEED_SET_PASSWORD is the same key as KEY_FIRST_LAUNCH, so both read
 * and write one preference.
 */
package max.suports.gootoo.clean.applock;

import com.evlavio.booster.myapp.clean.StringCipher;

public class PasswordKeys {
   public static final String KEY_LOCKED_APPS = StringCipher.decrypt("");
   public static final String KEY_LAST_UNLOCKED = StringCipher.decrypt("");
   public static final String KEY_FIRST_LAUNCH = StringCipher.decrypt("");
   public static final String KEY_PASSWORD = StringCipher.decrypt("");
   public static final String KEY_PASSWORD_VERIFIED = StringCipher.decrypt("");
   public static final String KEY_LOCK_SERVICE_ENABLED = StringCipher.decrypt("");
   public static final String KEY_NEED_SET_PASSWORD = KEY_FIRST_LAUNCH;
   public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
   public static final String ACTION_APP_UNLOCKED = "max.suports.gootoo.clean.applock.ACTION_APP_UNLOCKED";
}
