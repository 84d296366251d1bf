/*
 * Formats sizes through DeviceScanner and tests strings for emptiness.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.os.Build;

import com.evlavio.booster.myapp.clean.StringCipher;

public class TextFormatUtils {

	/**
	 * When the manufacturer matches the decrypted string, the size is scaled before formatting, so
	 * 1,000,000,000 becomes 1,073,742,000.
	 */
	public static String formatSize(Context context, long size) {
		if (Build.MANUFACTURER.equals(StringCipher.decrypt(""))) {
			Long newLong = (long)(size * 1.073742);
			return DeviceScanner.formatSize(context,newLong);
		} else {
			return DeviceScanner.formatSize(context,size);
		}
			
	}

	/**
	 * True for null, "" or text equal to the decrypted string.
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.equals("") || str.equals(StringCipher.decrypt(""));
	}
}
