package com.evlavio.booster.myapp.clean.common.util;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.lang.reflect.InvocationTargetException;

public final class VolumePathReader {
	public static String readPath(Object volume) {

		String path = "";

		try {
			path = (String) volume.getClass().getMethod(StringCipher.decrypt("")).invoke(volume);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e3) {
			e3.printStackTrace();
		} catch (InvocationTargetException e4) {
			e4.printStackTrace();
		} catch (Exception e5) {
			e5.printStackTrace();
		}
		return path;
	}
}
