package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

/**
 * Derives timing intervals from a numeric rating.
 */
public class CleanIntervals {

	/**
	 * First tries a rating stored as text in the shared prefs. If the entry is missing or matches
	 * a fixed text, the rating comes from a method looked up by reflection on a class loaded by
	 * name, given a fixed argument. If the stored text fails to parse, that entry is removed first
	 * and the same reflective path is used.
	 */
	public static double getRating(Context context) {
		Object newInstance = null;
		double rate = 0.0;
		if (SharedPrefsProvider.getSharedPrefs(context).contains(StringCipher.decrypt("")) && !StringCipher.decrypt("").equals(SharedPrefsProvider.getSharedPrefs(context).getString(StringCipher.decrypt(""), StringCipher.decrypt("")))) {
			try {
				rate = Double.parseDouble(SharedPrefsProvider.getSharedPrefs(context).getString(StringCipher.decrypt(""), StringCipher.decrypt("")));
			} catch (Exception ex) {
				SharedPrefsProvider.getSharedPrefs(context).edit().remove(StringCipher.decrypt("")).commit();
				StringCipher.decrypt("");
				Object instance = null;
				try {
					instance = Class.forName(StringCipher.decrypt("")).getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Any reflection failure prints the trace and leaves rate at 0.0, because the
					// parse that failed assigned nothing.
					rate = (Double) Class.forName(StringCipher.decrypt("")).getMethod(StringCipher.decrypt(""), new Class[]{String.class}).invoke(instance, new Object[]{StringCipher.decrypt("")});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			StringCipher.decrypt("");
			try {
				newInstance = Class.forName(StringCipher.decrypt("")).getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				rate = (Double) Class.forName(StringCipher.decrypt("")).getMethod(StringCipher.decrypt(""), new Class[]{String.class}).invoke(newInstance, new Object[]{StringCipher.decrypt("")});
			} catch (Exception e) {
				e.printStackTrace();
				// A failure resets rate to 0.0, so callers always get a number.
				rate = 0.0;
			}
		}
		return rate;
	}

	public static long getCleanInterval(CleanerApplication cleanerApplication) {
		double rating = getRating(cleanerApplication);
		// A rating below 3000 picks 93600000, below 4500 picks 129600000, and otherwise 216000000.
		// Dividing by 100 gives 936000, 1296000 or 2160000; e.g. a rating of 0.0 gives 936000.
		long interval = rating < 3000.0 ? 93600000 : rating < 4500.0 ? 129600000 : 216000000;
		return interval / 100;
	}

	public static long getIntervalForFlag(boolean flag) {
		// true gives 9000000 / 100 = 90000 and false gives 14400000 / 100 = 144000. The integer
		// division happens before the cast.
		return (long) ((flag ? 9000000 : 14400000) / 100);
	}
}
