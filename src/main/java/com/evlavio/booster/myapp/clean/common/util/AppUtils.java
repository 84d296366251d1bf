/*
 * Static helpers used across the app for package lookups, preference storage, shortcut broadcasts,
 * date formatting and device queries. Several methods read CleanerApplication.appContext instead
 * of a passed Context, so that context must be set before they are called. Preferences are handled
 * in two ways. One is the typed getPreference/putPreference pair, keyed by a prefs file name. The
 * other is a single stored string holding a whole key-value map, decoded by parseMap and written
 * back by encodeMap inside getCachedValue, putIfAbsent and removeCachedValue. Every write here
 * calls commit, which blocks until the value is stored.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.ConfigKeys;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class AppUtils {
	public static String getCurrentDate() {
		// Formats the current time with an English locale, so the output text does not vary with
		// the device language.
		return new SimpleDateFormat(StringCipher.decrypt(""), Locale.ENGLISH).format(new Date());
	}

	public static String getApkLabel(Context context, String path) {
		String label;
		String fallback = "";
		// Parses the APK file at path without installing it. The result is null when the file is
		// not a readable package, and that case falls through to the file-name fallback.
		PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (packageArchiveInfo != null) {
			ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
			// The archive's ApplicationInfo is given the file as its source paths, so loadLabel
			// can read the label resource from the APK itself.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				applicationInfo.sourceDir = path;
				applicationInfo.publicSourceDir = path;
			}
			try {
				label = applicationInfo.loadLabel(context.getPackageManager()).toString();
			} catch (Exception e) {
				label = fallback;
			}
		} else {
			label = fallback;
		}
		// When no label was found, or the loaded label is empty, the file name is used instead;
		// e.g. /sdcard/a/game.apk gives game.apk.
		if (label.equals("")) {
			label = new File(path).getName();
		}
		return label;
	}

	/**
	 * Replaces each control character below space, and DEL (127), with a space, so the length
	 * never changes; e.g. "a\tb\n" becomes "a b ". Null or empty input gives an empty string.
	 */
	public static String sanitizeText(String str) {
		if (str == null || str.length() <= 0) {
			return "";
		}
		char[] toCharArray = str.toCharArray();
		for (int i = 0; i < toCharArray.length; i++) {
			if (toCharArray[i] < ' ' || toCharArray[i] == 127) {
				toCharArray[i] = ' ';
			}
		}
		return new String(toCharArray);
	}

	/**
	 * Replaces a leading "@1", "@2" or "@3" marker with the matching prefix built around the token.
	 */
	public static String expandMarkers(String str, String token) {
		// A string shorter than two characters cannot hold a marker and is returned unchanged.
		if (str.length() < 2) {
			return str;
		}
		char c = str.charAt(0);
		char digit = str.charAt(1);
		String firstPrefix = StringCipher.decrypt("") + token + StringCipher.decrypt("");
		String secondPrefix = StringCipher.decrypt("") + token + StringCipher.decrypt("");
		final String thirdPrefix = StringCipher.decrypt("") + token + StringCipher.decrypt("");
		if (c == '@') {
			switch (digit) {
			case '1':
				// The capacity is the original length minus the two marker characters plus the
				// prefix length, so the builder never has to grow.
				return new StringBuilder(str.length() - 2 + firstPrefix.length()).append(firstPrefix).append(str.substring(2))
						.toString();
			case '2':
				return new StringBuilder(str.length() - 2 + secondPrefix.length()).append(secondPrefix)
						.append(str.substring(2)).toString();
			case '3':
				return new StringBuilder(str.length() - 2 + thirdPrefix.length()).append(thirdPrefix)
						.append(str.substring(2)).toString();
			// Any other second character, or a first character other than '@', leaves the string
			// as it is.
			default:
				break;
			}
		}
		return str;
	}

	/**
	 * Returns null for a null or empty package name, and also when the lookup or loadLabel throws,
	 * for example on an unknown package.
	 */
	public static String getAppLabel(Context context, String str) {
		String appLabel;
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		String label = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
			// data.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(str, PackageManager.GET_UNINSTALLED_PACKAGES);
			if (!(applicationInfo == null || (appLabel = applicationInfo.loadLabel(packageManager).toString()) == null)) {
				label = appLabel;
			}
			return label;
		} catch (Exception e) {
			return null;
		}
	}

	private static final String TAG = AppUtils.class.getSimpleName();

	public static int sessionFlag = 0;

	/**
	 * Formats the date, splits the text on a separator, and parses the second field as an int. Any
	 * failure, such as too few fields or a non-numeric field, leaves the result at 0.
	 */
	public static int parseDatePart(long date) {
		int day = 0;
		try {
			Date d = new Date(date);
			SimpleDateFormat sdf = new SimpleDateFormat(
					StringCipher.decrypt(""), Locale.getDefault());
			String[] datePart = sdf.format(d).split(StringCipher.decrypt(""));
			day = Integer.valueOf(datePart[1]);
		} catch (Exception e) {
		}
		return day;
	}


	/**
	 * Returns null without touching storage when defaultValue is null. It also returns null when
	 * type matches none of the compared names.
	 */
	public static Object getPreference(Context context, String pref, String key, Class<?> type, Object defaultValue) {
		Object value = null;
		if (defaultValue != null) {
			SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
			// strips the "java.lang." prefix
			String shortName = type.getName().substring(10);
			if (shortName.equals(StringCipher.decrypt(""))) {
				// If defaultValue is not of the requested type, that type's zero value is used as
				// the default instead.
				value = prefs.getBoolean(key, defaultValue instanceof Boolean ? (Boolean) defaultValue : false);
			} else if (shortName.equals(StringCipher.decrypt(""))) {
				value = prefs.getFloat(key, defaultValue instanceof Float ? (Float) defaultValue : 0F);
			} else if (shortName.equals(StringCipher.decrypt(""))) {
				value = prefs.getInt(key, defaultValue instanceof Integer ? (Integer) defaultValue : 0);
			} else if (shortName.equals(StringCipher.decrypt(""))) {
				value = prefs.getLong(key, defaultValue instanceof Long ? (Long) defaultValue : 0L);
			} else if (shortName.equals(StringCipher.decrypt(""))) {
				value = prefs.getString(key, defaultValue instanceof String ? (String) defaultValue : null);
			}
		}
		return value;
	}

	/**
	 * Reads this app's own package info and returns an empty string if the lookup fails.
	 */
	public static String getAppVersionName() {
		PackageManager packageManager = CleanerApplication.appContext.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(CleanerApplication.appContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}


	/**
	 * Reads the whole map string from one preference and parses it on every call. It returns null
	 * when no map string is stored yet or the key is absent.
	 */
	public static String getCachedValue(Context context, String key) {
		String ret = null;

		SharedPreferences prefs = context.getSharedPreferences(
				StringCipher.decrypt(""), Context.MODE_PRIVATE);
		prefs.edit();
		String appSit = prefs.getString(StringCipher.decrypt(""), null);
		if (appSit != null) {
			Map map = parseMap(appSit);
			if (map.containsKey(key)) {
				ret = (String) map.get(key);
			}
		}
		return ret;
	}

	/**
	 * Writes each entry as key, separator, value, and adds the entry separator only between
	 * entries, so there is no trailing separator. Null values become empty text, which parseMap
	 * turns back into null. Entries follow the map's iteration order.
	 */
	public static String encodeMap(Map map) {
		StringBuffer ret = new StringBuffer();
		Set entries = map.entrySet();
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			ret.append(entry.getKey().toString())
					.append(StringCipher.decrypt(""))
					.append(entry.getValue() == null ? ""
							: entry.getValue().toString())
					.append(it.hasNext() ? StringCipher.decrypt("") : "");
		}
		return ret.toString();
	}


	public static void saveJunkCleanTime(Context context, long timestamp) {
		// The timestamp is boxed as a Long, so putPreference stores it with putLong.
		AppUtils.putPreference(context, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), timestamp);
	}

	/**
	 * Does nothing when no map string is stored yet, so it never creates the map. A key that
	 * already exists keeps its old value.
	 */
	public static void putIfAbsent(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(
				StringCipher.decrypt(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		String appSit = prefs.getString(StringCipher.decrypt(""), null);
		if (appSit != null) {
			Map map = parseMap(appSit);
			if (!map.containsKey(key)) {
				map.put(key, value);
				edit.putString(StringCipher.decrypt(""), encodeMap(map));
				edit.commit();
			}
		}
	}

	/**
	 * The typed editor call is chosen from the runtime class of value. A value of any other type,
	 * including null, writes nothing, though commit still runs.
	 */
	public static void putPreference(Context context, String pref, String key, Object value) {
		SharedPreferences preferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	public static void saveBoolean(Context ctx, String key, boolean value) {
		SharedPreferences pref = ctx.getSharedPreferences(
				ConfigKeys.CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}


	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Reports false when there is no active network.
		return activeNetworkInfo != null ? activeNetworkInfo.isAvailable() : false;
	}

	public static boolean hasPermission(String permission){
		 // Checks the permission against this app's own package and returns true only when it is
		 // granted.
		 if (CleanerApplication.appContext.getPackageManager().checkPermission(permission, CleanerApplication.appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}


	public static String getAppVersionCode() {
		PackageManager packageManager = CleanerApplication.appContext.getPackageManager();
		String versionCode = "";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(CleanerApplication.appContext.getPackageName(), 0);
			// The int version code is turned into text by concatenation; if the lookup fails, the
			// result stays empty.
			versionCode = "" + packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns the name of the running process whose pid equals this process's pid, or null if
		// none matches.
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			try {
				if (process.pid != pid) continue;
				processName = process.processName;
				return processName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return processName;
	}


	/**
	 * Returns the removed value, or null. The map string is rewritten and committed only when the
	 * key was present.
	 */
	public static String removeCachedValue(Context context, String key) {
		String ret = null;

		SharedPreferences prefs = context.getSharedPreferences(StringCipher.decrypt(""),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		String appSit = prefs.getString(StringCipher.decrypt(""), null);
		if (appSit != null) {
			Map map = parseMap(appSit);
			if (map.containsKey(key)) {
				ret = (String) map.get(key);
				map.remove(key);
				edit.putString(StringCipher.decrypt(""), encodeMap(map));
				edit.commit();

			}
		}
		return ret;
	}


	public static void saveBoostTime(Context context, long timestamp) {
		AppUtils.putPreference(context, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), timestamp);
	}

	public static void saveString(Context ctx, String key, String value) {
		SharedPreferences pref = ctx.getSharedPreferences(
				ConfigKeys.CONFIG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static boolean getBoolean(Context ctx, String key,
									 boolean defaultValue) {
		return ctx.getSharedPreferences(ConfigKeys.CONFIG_PREFS,
				Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	public static boolean isSystemApp(String packageName) {

		PackageManager pm = CleanerApplication.appContext.getPackageManager();
		PackageInfo sysPackageInfo;
		try {
			sysPackageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			// Tests the FLAG_SYSTEM bit of the package's flags. An unknown package is reported as
			// not a system app.
			if (ApplicationInfo.FLAG_SYSTEM == (sysPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Ignores its context argument and always returns the same fixed URI.
	 */
	public static Uri getPrivacyPolicyUri(Context context) {
		return Uri.parse("https://policy.example/privacy/");
	}

	/**
	 * Prepends a fixed prefix to the package name. A null package name gives null.
	 */
	public static Uri buildUri(String packageName) {
		StringBuffer uriAddr = new StringBuffer();
		if (packageName != null) {
			String prefix = StringCipher.decrypt("");
			uriAddr.append(prefix);
			uriAddr.append(packageName);
			return Uri.parse(uriAddr.toString());
		}
		return null;
	}


	public static String getAppPackageName() {
		PackageManager manager = CleanerApplication.appContext.getPackageManager();
		String packageName = "";
		try {
			PackageInfo info = manager.getPackageInfo(CleanerApplication.appContext.getPackageName(), 0);
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}


	public static String getStringPref(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(ConfigKeys.CONFIG_PREFS,
				Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void saveStringValue(Context context, String value){
		putPreference(context, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), value);

	}


	/**
	 * Reads one string from this app's manifest meta-data bundle, returning an empty string only
	 * when the package lookup fails.
	 */
	public static String getMetaDataString() {
		PackageManager manager = CleanerApplication.appContext.getPackageManager();
		String ans = "";
		try {
			ApplicationInfo info = manager.getApplicationInfo(AppUtils.getAppPackageName()
					, PackageManager.GET_META_DATA);
			ans = info.metaData.getString(StringCipher.decrypt(""));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ans;
	}

	/**
	 * Splits src into entries with one tokenizer, then splits each entry into a key and an
	 * optional value with a second one. StringTokenizer skips empty tokens, so consecutive
	 * separators yield no empty entries. A later duplicate key overwrites an earlier one.
	 */
	public static Map parseMap(String src) {
		Map map = new HashMap();
		StringTokenizer entries = new StringTokenizer(src, StringCipher.decrypt(""));
		while (entries.hasMoreTokens()) {
			StringTokenizer entry = new StringTokenizer(entries.nextToken(),
					StringCipher.decrypt(""));
			map.put(entry.nextToken(), entry.hasMoreTokens() ? entry
					.nextToken() : null);
		}
		return map;
	}



	/**
	 * Broadcasts a shortcut request that carries the name and a launch intent, then stores false
	 * under a flag key.
	 */
	public static void createShortcut(Context ctx) {
		Intent shortcut = new Intent(StringCipher.decrypt(""));
		String title = ctx.getString(R.string.quick_clenk_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		Intent intent = new Intent();
		intent.setAction(CleanerApplication.getAppContext().getPackageName()
				+ StringCipher.decrypt(""));
		intent.setAction(StringCipher.decrypt(""));
		intent.addCategory(StringCipher.decrypt(""));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		ctx.sendBroadcast(shortcut);
		AppUtils.putPreference(ctx, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), false);
	}

	/**
	 * Returns null if building the formatter or formatting throws.
	 */
	public static String getCurrentDateTime() {
		String date = null;
		try {
			Date d = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat(
					StringCipher.decrypt(""), Locale.getDefault());
			date = sdf.format(d);
		} catch (Exception e) {
		}
		return date;
	}

	public static void createShortcutOnce(Context context) {
		// getPreference returns a Boolean, defaulting to false. The shortcut is created only while
		// the stored value equals false, and the flag is then set to true so that later calls skip
		// it.
		if (AppUtils.getPreference(context, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), Boolean.class, false).equals(false)) {
			createQuickShortcut(context);
			AppUtils.putPreference(context, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), true);
		}
	}

	/**
	 * Unlike createShortcut, this adds an icon bitmap and an extra boolean, and it does not touch
	 * any stored flag.
	 */
	private static void createQuickShortcut(Context context) {
		Intent addIntent = new Intent();
		addIntent.setAction(StringCipher.decrypt(""));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.quick_clenk_name));
		addIntent.putExtra(StringCipher.decrypt(""), false);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.quickicon);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		Intent shortcutIntent = new Intent();
		shortcutIntent.setAction(CleanerApplication.getAppContext().getPackageName()
				+ StringCipher.decrypt(""));
		shortcutIntent.setAction(StringCipher.decrypt(""));
		shortcutIntent.addCategory(StringCipher.decrypt(""));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		context.sendBroadcast(addIntent);
	}


	public static int getCurrentTimeSeconds() {
		// Converts epoch milliseconds to seconds through a string round trip. Integer.valueOf
		// throws NumberFormatException once the seconds exceed Integer.MAX_VALUE (2147483647).
		return Integer.valueOf(String.valueOf(new Date().getTime() / 1000L));
	}

	/**
	 * Returns the default display's size in pixels as [width, height].
	 */
	public static int[] getScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int[] screenPixels = new int[2];
		screenPixels[0] = windowManager.getDefaultDisplay().getWidth();
		screenPixels[1] = windowManager.getDefaultDisplay().getHeight();

		return screenPixels;
	}


	/**
	 * Runs on a new background thread and builds the map only when no map string is stored yet, so
	 * later calls store nothing. The map goes from each installed package name to its label and is
	 * saved through encodeMap.
	 */
	public static void cacheInstalledAppNames(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences appNamesPrefs = context.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appNamesPrefs.edit();

				if (appNamesPrefs.getString(StringCipher.decrypt(""), null) == null) {
					Map appNamesMap = new HashMap();
					List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(0);
					for (int i = 0; i < apps.size(); i++) {
						PackageInfo packageInfo = apps.get(i);
						String name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
						appNamesMap.put(packageInfo.packageName, name);
					}
					edit.putString(StringCipher.decrypt(""), encodeMap(appNamesMap));
					edit.commit();
				}
			}
		}).start();
	}

	public static long getLastJunkCleanTime(Context context) {
		// The default 0 is an Integer, not a Long, so getPreference falls back to 0L. The cast
		// then unboxes the returned Long.
		return (long) getPreference(context, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), Long.class, 0);
	}

	public static long getLastBoostTime(Context context) {
		return (long) getPreference(context, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), Long.class, 0);
	}

	public static String getSavedString(Context context) {
		return (String) getPreference(context, CommonKeys.COMMON_PREFS, StringCipher.decrypt(""), String.class, "");
	}
}
