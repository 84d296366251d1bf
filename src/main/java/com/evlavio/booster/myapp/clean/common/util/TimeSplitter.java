/*
 * Splits milliseconds into hours and the leftover minutes plus one; 5400000 gives [1, 31].
 */
package com.evlavio.booster.myapp.clean.common.util;

public class TimeSplitter {

	public static long[] splitHoursMinutes(long millis) {
		return new long[]{millis / 3600000, (millis % 3600000 / 60000) + 1};
	}
}
