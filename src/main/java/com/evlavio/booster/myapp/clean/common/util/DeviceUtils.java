/*
 * Gathers device facts: a persisted random identifier, network reachability, data-partition
 * capacity and a country code. getDeviceId builds an MD5 hex string from a random UUID plus the
 * current time, then stores it in a private preferences file so later calls return the same value.
 * The storage figures multiply the block size by a block count read through StatFs on the data
 * directory. isNetworkAvailable and getCountryCode depend on CleanerApplication.appContext and on
 * strings returned by StringCipher.decrypt.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import org.jaldebex.utility.clean.support.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
	private static final String logTag = DeviceUtils.class.getSimpleName();
    private static final String DEVICE_ID = "device_id";


    /**
     * Returns the stored value when it is non-empty; otherwise it creates one, saves it with apply
     * (written to disk asynchronously) and returns it. The preferences file and its key both use
     * the DEVICE_ID name.
     */
    public static String getDeviceId(final Context context) {
       String deviceId = context.getSharedPreferences(DEVICE_ID,Context.MODE_PRIVATE).getString(DEVICE_ID,"");

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = md5(UUID.randomUUID().toString()+System.currentTimeMillis());
            context.getSharedPreferences(DEVICE_ID,Context.MODE_PRIVATE).edit().putString(DEVICE_ID,deviceId ).apply();
            LogUtil.logError(DEVICE_ID,deviceId);
        }
        LogUtil.logError(DEVICE_ID,deviceId);
        return deviceId;
    }
	
	
/**
 * Hashes the bytes of s in the platform default encoding and returns them as lowercase hex, 32
 * characters for MD5's 16 bytes, or null if MD5 is unavailable.
 */
public static String md5(String s) { 
		
		try {
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
				// "ffffffff".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				// A byte of 0x0A gives "a", which is written as "0a" so each byte always takes two
				// characters.
				if(h.length() == 1)
					hexString.append(0);
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Returns false early when AppUtils.hasPermission rejects the decrypted string. It returns
	 * true only when the connectivity service exists and reports an active network, and any
	 * exception leaves the result false.
	 */
	public static boolean isNetworkAvailable() {
		if (! AppUtils.hasPermission(StringCipher.decrypt("")))
		{
			return false;
		}
		
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) CleanerApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// test for connection
			if (cm != null && cm.getActiveNetworkInfo() != null) {
				result =  true;
			} else {
				result =  false;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}		
		return result;
	}
	
	/**
	 * Block size times total blocks, both longs: for example, 4096 × 1,000,000 gives 4,096,000,000
	 * bytes.
	 */
	public static long getTotalStorage(){
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return blockSize * totalBlocks;
	}
	
	/**
	 * Same product using the available block count, so it reports free bytes on the data
	 * partition.
	 */
	public static long getAvailableStorage(){
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}

	/**
	 * Tries a decrypted value first and falls back to the default locale's country when
	 * TextFormatUtils.isEmpty rejects it. A non-empty result is uppercased; otherwise a second
	 * decrypted string is returned.
	 */
	public static String getCountryCode() {
		String countryCode = StringCipher.decrypt("");
		if (TextFormatUtils.isEmpty(countryCode)) {
			countryCode = Locale.getDefault().getCountry();
		}

		if (!TextFormatUtils.isEmpty(countryCode)) {
			return countryCode.toUpperCase();
		}

		return StringCipher.decrypt("");
	}
}
