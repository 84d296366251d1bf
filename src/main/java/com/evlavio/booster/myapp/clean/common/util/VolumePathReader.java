/*
 * Calls a no-argument method on a volume object by reflection and returns its string result.
 */
package com.evlavio.booster.myapp.clean.common.util;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.lang.reflect.InvocationTargetException;

public final class VolumePathReader {
	public static String readPath(Object volume) {

		// Any failure prints the trace and returns this empty default, including a null volume,
		// which throws NullPointerException. A null result from the method is returned as null.
		String path = "";

		try {
			path = (String) volume.getClass().getMethod(StringCipher.decrypt("")).invoke(volume);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
}
