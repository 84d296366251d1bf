/*
 * Identifies an ad source by unit id, type and size; equals and hashCode use all three, so keys
 * with equal fields share the same CacheStore list and LoadThrottle entries.
 */
package org.jaldebex.utility.clean.core;

import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.StringCipher;

/**
 * Holds info on how to load an ad.
 */
public class AdKey {

	String adUnitId;
	int adType;
	int adSize;

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdSize(int adSize) {
		this.adSize = adSize;
	}

	public int getAdSize() {
		return adSize;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AdKey) {
			AdKey other = (AdKey) obj;
			// TextUtils.equals treats two null unit ids as equal.
			return adType == other.adType && adSize == other.adSize && TextUtils.equals(adUnitId, other.adUnitId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null unit id takes part in the concatenated string as the text "null", matching equals
		// on two null ids.
		return (adUnitId + StringCipher.decrypt("") + adType + StringCipher.decrypt("") + adSize).hashCode();
	}

	@Override
	public String toString() {
		return hashCode() + StringCipher.decrypt("") + adUnitId + StringCipher.decrypt("") + adType
				+ StringCipher.decrypt("") + adSize + StringCipher.decrypt("");
	}

}
