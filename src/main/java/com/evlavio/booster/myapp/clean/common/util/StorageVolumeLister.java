/*
 * At construction, looks up a no-argument method on the system StorageManager by reflection.
 * getVolumes invokes that method to get an array of volume objects, which VolumePathReader then
 * reads. A null context leaves both the manager and the method unset, and a missing method is only
 * logged.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageVolumeLister {
	private Context context;
	private StorageManager storageManager;
	private Method volumesMethod;

	public StorageVolumeLister(Context context) {
		this.context = context;
		if (this.context != null) {
			storageManager = (StorageManager) this.context.getSystemService(StringCipher.decrypt(""));
			try {
				volumesMethod = storageManager.getClass().getMethod(StringCipher.decrypt(""));
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every failure returns null, including an unset method, whose NullPointerException is caught
	 * by the last handler. Callers therefore have to handle a null array.
	 */
	public final Object[] getVolumes() {
		try {
			return (Object[]) volumesMethod.invoke(storageManager, new Object[0]);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
