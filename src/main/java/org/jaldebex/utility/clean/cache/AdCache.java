/*
 * Coordinates ad loading per priority: loadAds fetches the ordered key list from GgclRepository on
 * a background thread, then walks it on the main thread through loadNext, which hands each usable
 * key to LoadThrottle and moves on whenever a key is skipped or fails. Loaded items land in the
 * static CacheStore through onAdLoaded, and peekItem reads them back. The static onAd* callbacks
 * report analytics, update item timestamps, evict items from the store and call the listener
 * registered for the item's slot. The store and the closed, clicked and shown listener maps are
 * static and shared by every AdCache instance, while load listeners and the throttle belong to one
 * instance.
 */
package org.jaldebex.utility.clean.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jaldebex.utility.clean.ads.AppLogger;
import org.jaldebex.utility.clean.ads.GgclRepository;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;
import org.jaldebex.utility.clean.core.LoadListener;
import org.jaldebex.utility.clean.loaders.AdFactory;
import org.jaldebex.utility.clean.support.AnalyticsReporter;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.support.Constants;

public class AdCache {

	private Context appContext;
	/**
	 * Per instance, so the pending-load and cooldown checks only cover loads started through this
	 * AdCache.
	 */
	private LoadThrottle loadTracker;
	private SparseArray<AdLoadListener> loadListeners = new SparseArray<>();
	/**
	 * Static, so a listener registered through any instance receives the static onAdClosed
	 * callback; registering again for the same priority replaces the earlier listener.
	 */
	private static SparseArray<AdClosedListener> closedListeners = new SparseArray<>();
	private static SparseArray<AdClickedListener> clickedListeners = new SparseArray<>();
	private static SparseArray<AdShownListener> shownListeners = new SparseArray<>();
	private static CacheStore store = new CacheStore();

	public AdCache(Context appContext) {
		this.appContext = appContext;
		this.loadTracker = new LoadThrottle(this.appContext);
	}

	/**
	 * Loads an ad for the given priority, trying its keys in order until one loads.
	 */
	public void loadAds(final int priority) {
		// Without a network nothing is loaded and no listener is called.
		if (AppUtils.isNetworkAvailable(appContext)) {
			//Clean before loads
			store.trim();

			// The repository lookup runs off the main thread; the load chain itself is posted back
			// to the main looper below.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppLogger.logInfo(StringCipher.decrypt(""), StringCipher.decrypt("") + AnalyticsReporter.getEventName(priority));
					final ArrayList<AdKey> list = GgclRepository.getAdKeyList(priority);
					// A missing or empty key list ends quietly, without the all-failed event that
					// loadNext reports.
					if (list == null || list.size() <= 0) {
						return;
					}
					// Shared by every recursive loadNext call of this chain, so each key is tried
					// at most once per loadAds call.
					final AtomicInteger index = new AtomicInteger(0);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// Skipped and failed results pass this same listener on, so the chain
							// continues with the next key until one loads or the list runs out.
							loadNext(priority, list, index, new LoadListener() {
								@Override
								public void onSkipped(AdLoader loader) {
									loadNext(priority, list, index, this);
								}

								@Override
								public void onLoaded(AdLoader loader, AdItem ad) {
									// Looked up when the ad arrives, so a load listener registered
									// after loadAds still receives it; a successful load ends the
									// chain.
									AdLoadListener adLoadListener = loadListeners.get(priority);
									if (adLoadListener != null) {
										adLoadListener.onLoaded(ad);
									}
								}

								@Override
								public void onFailed(AdLoader loader, AdItem ad, String errorCode) {
									loadNext(priority, list, index, this);
								}
							});
						}
					});
				}
			}).start();
		}
	}

	public void registerClosedListener(int priority, AdClosedListener listener) {
		closedListeners.put(priority, listener);
	}

	public void registerClickedListener(int priority, AdClickedListener listener) {
		clickedListeners.put(priority, listener);
	}

	public void registerLoadListener(int priority, AdLoadListener listener) {
		loadListeners.put(priority, listener);
	}

	public void registerShownListener(int priority, AdShownListener listener) {
		shownListeners.put(priority, listener);
	}

	/**
	 * Finds the earliest used item with the given priority (also as slot number).
	 */
	public AdItem peekItem(int priority) {
		// Merges the cached items of every key configured for this priority; each getItems call
		// trims the store first.
		ArrayList<AdKey> list = GgclRepository.getAdKeyList(priority);
		if (list == null) {
			return null;
		}

		ArrayList<AdItem> items = new ArrayList<>();
		for (AdKey key : list) {
			ArrayList<AdItem> ads = store.getItems(key);
			if (ads != null) {
				items.addAll(ads);
			}
		}
		if (items.size() == 0) {
			return null;
		} else {
			// Ascending used time puts unused items (used time 0) first, e.g. used times 500, 0,
			// 200 return the unused item.
			Collections.sort(items, AdItem.BY_TIMESTAMP);
			return items.get(0);
		}
	}

	/**
	 * Tries to load the next ad in the list.
	 *
	 * @param priority Priority to load for
	 * @param adList   Keys to try, in order
	 */
	private void loadNext(int priority, ArrayList<AdKey> adList, AtomicInteger index, final LoadListener listener) {
		// Reached once the index passes the end, e.g. index 3 for a three-key list, after every
		// key was skipped or failed.
		if (adList.size() <= index.get()) {
			AnalyticsReporter.reportMessageWithDetail(Constants.allFailedEvent, AnalyticsReporter.getEventName(priority));
		} else if (store.hasUsableItem(adList)) {
			// We already have a usable item for this priority
			AppLogger.logWarn(StringCipher.decrypt(""), StringCipher.decrypt("") + AnalyticsReporter.getEventName(priority) + StringCipher.decrypt(""));
		} else {
			// Now try loading the next ad
			AdKey key = adList.get(index.getAndIncrement());
			// The index was already advanced, so each recursive call below moves to the following
			// key.
			int type = key.getAdType();

			// Skip blank item
			if (type == 0) {
				loadNext(priority, adList, index, listener);
				return;
			}

			// A load for this key is already running, possibly for another priority, so this
			// priority waits on its result instead of starting a second load.
			if (loadTracker.isPending(key)) {
				// The same key is being loaded, just attach the listener
				loadTracker.addListener(key, priority, listener);
				AppLogger.logWarn(StringCipher.decrypt(""), StringCipher.decrypt("") + AnalyticsReporter.getEventName(priority) + StringCipher.decrypt(""));
			} else {

				// Load a fresh item
				AdLoader loader = AdFactory.createAd(key);

				// No loader exists for this key type: an event is sent with the app version and
				// type name, then the next key is tried; if the version lookup throws, the event
				// is sent with an empty map.
				if (loader == null) {
					HashMap<String, String> map = new HashMap<>();
					PackageManager pm = appContext.getPackageManager();
					try {
						String version = pm.getPackageInfo(appContext.getPackageName(), 0).versionName;
						map.put(StringCipher.decrypt(""), version + StringCipher.decrypt("") + AnalyticsReporter.getAdTypeName(key.getAdType()));
					} catch (Exception ignore) {
					}
					MobclickAgent.onEvent(appContext, StringCipher.decrypt(""), map);

					// Unrecognized ad type
					loadNext(priority, adList, index, listener);
				} else if (!loader.hasAdUnitId()) {
					HashMap<String, String> map = new HashMap<>();
					map.put(StringCipher.decrypt(""), priority + StringCipher.decrypt("") + key.toString());
					MobclickAgent.onEvent(appContext, StringCipher.decrypt(""), map);

					// Missing ad unit id
					loadNext(priority, adList, index, listener);
				} else {
					// Set before loading because LoadThrottle stamps the loaded item's slot from
					// the loader's priority.
					loader.setPriority(priority);
					// The listener must be attached before loadIfReady, which can call back
					// synchronously on a cooldown skip or a disabled loader; attached later, it
					// would miss the result and the chain would stall.
					loadTracker.addListener(key, priority, listener);
					loadTracker.loadIfReady(loader);
				}
			}
		}
	}

	// Utility

	public static void onAdLoaded(int priority, AdItem ad) {
		AnalyticsReporter.reportResult(ad);
		// Stamped before the item enters the store, which trims on every add.
		ad.setLoadedTime(System.currentTimeMillis());
		store.add(ad);
		AnalyticsReporter.reportCode(priority, ad.getKey().getAdType(), ad.getKey().getAdSize());
	}

	public static void onAdLoadFailed(int priority, AdItem ad, String errorCode) {
		AnalyticsReporter.reportResultWithMessage(ad, errorCode);
		AnalyticsReporter.reportCodeWithMessage(priority, ad.getKey().getAdType(), ad.getKey().getAdSize(), errorCode);
	}

	public static void onAdClosed(AdItem item) {
		AnalyticsReporter.reportClosed(item);
		AnalyticsReporter.reportSimpleCode(item.getSlot(), item.getKey().getAdType(), item.getKey().getAdSize());
		// The closed item leaves the store before the slot's listener runs, so a peekItem from the
		// listener no longer returns it.
		store.removeItem(item);
		AdClosedListener listener = closedListeners.get(item.getSlot());
		if (listener != null) {
			listener.onClosed();
		}
	}

	public static void onAdShown(AdItem item) {
		AnalyticsReporter.reportShown(item);
		// Reports the previous used time before it is overwritten; it is 0 on the first show.
		AnalyticsReporter.reportCodeWithFlag(item.getSlot(), item.getKey().getAdType(), item.getKey().getAdSize(), item.getUsedTime());
		// Once used, the item no longer counts for hasUsableItem, so the next loadAds for this
		// priority fetches a fresh ad, and trim may evict it.
		item.setUsedTime(System.currentTimeMillis());
		AdShownListener listener = shownListeners.get(item.getSlot());
		if (listener != null) {
			listener.onShown();
		}

		// Types 2, 8 and 12 leave the store at once and bump show counter 2; types 3 and 9 stay
		// cached and bump counter 3; any other type is only marked used.
		switch (item.getKey().getAdType()) {
			case 2:
			case 8:
			case 12:
				store.removeItem(item);
				AppSettings.incrementShowCounter(2);
				break;
			case 3:
			case 9:
				AppSettings.incrementShowCounter(3);
				break;
		}
		// Size 4 items are removed whatever their type; removing an item already removed above
		// changes nothing.
		if (item.getKey().getAdSize() == 4) {
			store.removeItem(item);
		}
	}

	public static void onAdClicked(AdItem item) {
		AnalyticsReporter.logCodes(item.getSlot(), item.getKey().getAdType(), item.getKey().getAdSize());

		AdClickedListener listener = clickedListeners.get(item.getSlot());
		if (listener != null) {
			listener.onClicked();
		}
	}

	public interface AdClosedListener {
		void onClosed();
	}

	public interface AdClickedListener {
		void onClicked();
	}

	public interface AdLoadListener {
		void onLoaded(AdItem ad);
	}

	public interface AdShownListener {
		void onShown();
	}

	/**
	 * unregister loadlistener
	 */
	public void unregisterLoadListener(int priority) {
		loadListeners.remove(priority);
	}

	/**
	 * unregister shownlistener
	 */
	public void unregisterShownListener(int priority) {
		// The shown, closed and clicked maps are static, so unregistering through any instance
		// removes the listener for all of them.
		shownListeners.remove(priority);
	}

	/**
	 * unregister closedlistener
	 */
	public void unregisterClosedListener(int priority) {
		closedListeners.remove(priority);
	}

	/**
	 * unregister clickedlistener
	 */
	public void unregisterClickedListener(int priority) {
		clickedListeners.remove(priority);
	}

}
