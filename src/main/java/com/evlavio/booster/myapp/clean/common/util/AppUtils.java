package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
	public static String getCurrentDate() {
		return new SimpleDateFormat(StringCipher.decrypt(""), Locale.ENGLISH).format(new Date());
	}

	public static String getApkLabel(Context context, String path) {
		String packageName;
		String fallback = "";
		PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(path, 1);
		if (packageArchiveInfo != null) {
			ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
			if (Build.VERSION.SDK_INT >= 8) {
				applicationInfo.sourceDir = path;
				applicationInfo.publicSourceDir = path;
			}
			try {
				packageName = applicationInfo.loadLabel(context.getPackageManager()).toString();
			} catch (Exception e) {
				packageName = fallback;
			}
		} else {
			packageName = fallback;
		}
		if (packageName.equals("")) {
			packageName = new File(path).getName();
		}
		return packageName;
	}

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
				return new StringBuilder(str.length() - 2 + firstPrefix.length()).append(firstPrefix).append(str.substring(2))
						.toString();
			case '2':
				return new StringBuilder(str.length() - 2 + secondPrefix.length()).append(secondPrefix)
						.append(str.substring(2)).toString();
			case '3':
				return new StringBuilder(str.length() - 2 + thirdPrefix.length()).append(thirdPrefix)
						.append(str.substring(2)).toString();
			default:
				break;
			}
		}
		return str;
	}

	public static String getAppLabel(Context context, String str) {
		String charSequence;
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		String label = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(str, 8192);
			if (!(applicationInfo == null || (charSequence = applicationInfo.loadLabel(packageManager).toString()) == null)) {
				label = charSequence;
			}
			return label;
		} catch (Exception e) {
			return null;
		}
	}
}
