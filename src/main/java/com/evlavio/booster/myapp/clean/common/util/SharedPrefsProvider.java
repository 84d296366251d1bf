/*
 * Returns one fixed private preferences file. The method is synchronized on the class, so
 * concurrent callers take turns, though each call only asks the Context for the file.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlavio.booster.myapp.clean.StringCipher;

public class SharedPrefsProvider {

	public static synchronized SharedPreferences getSharedPrefs(Context context) {
		return context.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
	}
}
