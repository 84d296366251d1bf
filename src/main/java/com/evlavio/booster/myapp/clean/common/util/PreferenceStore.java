/*
 * Keeps a counter and a timestamp in one private preferences file, reading through getPrefs and
 * writing through getEditor. No method here writes the timestamp.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.Date;

public class PreferenceStore {
	public final static int getCount(final Context context) {
		return getPrefs(context).getInt(StringCipher.decrypt(""), 0);
	}
	public final static void setCount(final Context context, final int count) {
		SharedPreferences.Editor prefs = getEditor(context);
		prefs.putInt(StringCipher.decrypt(""), count);
		// commit blocks until the count is stored.
		prefs.commit();
	}
	public final static long getTimestamp(final Context context) {
		return getPrefs(context).getLong(StringCipher.decrypt(""), 0);
	}
	public final static SharedPreferences getPrefs(final Context context) {
		return context.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
	}
	public final static SharedPreferences.Editor getEditor(final Context context) {
		return getPrefs(context).edit();
	}
	public final static boolean isExpired(final Context context) {
		long sdk = 259200000L;
		// A missing timestamp (0) counts as expired, as does one at least 259200000 ms old; e.g. a
		// timestamp 100000000 ms in the past is not expired.
		return ((getTimestamp(context) == 0L) || ((new Date()).getTime() - getTimestamp(context) >= sdk));
	}
}
