/*
 * Keeps loaded ad items in lists grouped by key: add appends and trims, getItems trims and returns
 * the stored list itself, and removeItem drops one item. trim first removes expired items, then
 * cuts each list down to three by dropping used items with the smallest used time, never dropping
 * unused ones.
 */
package org.jaldebex.utility.clean.cache;

import android.util.Log;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;

public class CacheStore {

	HashMap<AdKey, ArrayList<AdItem>> entries = new HashMap<>();

	/**
	 * Try to trim down oldest outdated items.
	 */
	public void trim() {
		int count = 0;

		Iterator<ArrayList<AdItem>> iterator = entries.values().iterator();
		while (iterator.hasNext()) {
			ArrayList<AdItem> ads = iterator.next();
			if (ads != null) {
				removeExpired(ads);
				if (ads.size() > 3) {

					// Remove the oldest used ones, skip entries that are still unused
					Collections.sort(ads, AdItem.BY_TIMESTAMP);
					int index = 0;

					// Example with used times 0, 0, 100, 200, 300: the two unused items are kept,
					// 100 and 200 are removed, leaving 0, 0, 300. If every item is unused the list
					// stays above three.
					while (ads.size() > 3 && index < ads.size()) {
						if (ads.get(index).getUsedTime() != 0) {
							ads.remove(index);
							count += 1;
						} else {
							index += 1;
						}
					}
				}
			}
		}

		if (count > 0) {
			Log.e(TAG, StringCipher.decrypt("") + count);
		}
	}

	/**
	 * Removes the item from the list of its key.
	 */
	public void removeItem(AdItem item) {
		AdKey key = item.getKey();
		ArrayList<AdItem> ads = entries.get(key);
		if (ads != null) {
			ads.remove(item);
		}
	}

	private void removeExpired(ArrayList<AdItem> ads) {
		ArrayList<AdItem> list = new ArrayList<>();
		for (int i = 0; i < ads.size(); i += 1) {
			AdItem ad = ads.get(i);
			if (ad.isExpired()) {
				list.add(ad);
			}
		}
		ads.removeAll(list);
	}

	ArrayList<AdItem> getItems(AdKey key) {
		// Every read trims all lists, so hasUsableItem trims once per key it checks.
		trim();
		return entries.get(key);
	}

	boolean hasUsableItem(ArrayList<AdKey> keys) {
		for (AdKey key : keys) {
			ArrayList<AdItem> ads = getItems(key);
			if (ads != null) {
				for (AdItem ad : ads) {
					if (key.equals(ad.getKey()) && ad.isUnused()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void add(AdItem item) {
		AdKey key = item.getKey();
		ArrayList<AdItem> ads = entries.get(key);
		if (ads == null) {
			ads = new ArrayList<>();
			entries.put(key, ads);
		}
		ads.add(item);
		trim();
	}

	// Utilities

	private static final String TAG = CacheStore.class.getSimpleName();

}
