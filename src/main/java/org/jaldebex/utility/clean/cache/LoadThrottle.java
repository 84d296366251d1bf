/*
 * Tracks which keys are loading, which keys are cooling down after a finished load, and which
 * per-priority listeners wait on each key. AdCache attaches listeners with addListener, checks
 * isPending to avoid starting a second load for a key, and starts loads with loadIfReady. The
 * shared callback clears the pending entry, starts a cooldown when the loader asks for one, passes
 * the result to every attached listener and then drops them.
 */
package org.jaldebex.utility.clean.cache;

import android.content.Context;
import android.util.SparseArray;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.HashMap;

import org.jaldebex.utility.clean.ads.AppLogger;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;
import org.jaldebex.utility.clean.core.LoadListener;
import org.jaldebex.utility.clean.support.AnalyticsReporter;

public class LoadThrottle {

	private HashMap<AdKey, AdLoader> pendingLoaders = new HashMap<>();
	/**
	 * Absolute end time in milliseconds for each key's cooldown.
	 */
	private HashMap<AdKey, Long> cooldowns = new HashMap<>();
	private HashMap<AdKey, SparseArray<LoadListener>> pendingListeners = new HashMap<>();
	private Context context;

	public LoadThrottle(Context context) {
		this.context = context;
	}

	void loadIfReady(AdLoader loader) {
		if (cooldowns.containsKey(loader.getKey())) {

			// Wait until cooldown has past
			if (System.currentTimeMillis() < cooldowns.get(loader.getKey())) {
				AppLogger.logWarn(StringCipher.decrypt(""), StringCipher.decrypt("") + AnalyticsReporter.getEventName(loader.getPriority()) + StringCipher.decrypt(""));
				// The skip goes through the shared callback so the waiting listeners are told and
				// move to their next key.
				callback.onSkipped(loader);
				return;
			} else {
				cooldowns.remove(loader.getKey());
			}
		}

		// Marked pending before tryLoad because the loader may answer synchronously and the
		// callback removes this entry; in the other order a finished key would stay pending.
		pendingLoaders.put(loader.getKey(), loader);
		loader.tryLoad(context, callback);

		AppLogger.logInfo(StringCipher.decrypt(""), loader.getClass().getSimpleName()
				+ StringCipher.decrypt("") + loader.getKey().toString() + StringCipher.decrypt("") + pendingLoaders.containsKey(loader.getKey()));
	}

	void addListener(AdKey key, int priority, LoadListener listener) {
		SparseArray<LoadListener> listeners = pendingListeners.get(key);
		if (listeners == null) {
			listeners = new SparseArray<>();
			pendingListeners.put(key, listeners);
		}
		// One listener per priority and key; a second one for the same priority replaces the
		// first.
		listeners.put(priority, listener);
	}

	public boolean isPending(AdKey key) {
		return pendingLoaders.containsKey(key);
	}

	LoadListener callback = new LoadListener() {

		@Override
		public void onSkipped(AdLoader loader) {
			// A skip starts no cooldown, so the key can be tried again at once.
			pendingLoaders.remove(loader.getKey());
			SparseArray<LoadListener> listeners = getListeners(loader);
			// The entry is removed before notifying, so listeners attached during notification are
			// kept for the next load of the key.
			pendingListeners.remove(loader.getKey());
			for (int i = 0; i < listeners.size(); i += 1) {
				listeners.valueAt(i).onSkipped(loader);
			}
		}

		@Override
		public void onLoaded(AdLoader loader, AdItem ad) {
			markCooldown(loader);
			// The slot comes from the priority that started the load, even for listeners waiting
			// under another priority.
			ad.setSlot(loader.getPriority());
			// The item is stored before listeners run, so their onLoaded can already find it
			// through peekItem.
			AdCache.onAdLoaded(loader.getPriority(), ad);
			SparseArray<LoadListener> listeners = getListeners(loader);
			pendingListeners.remove(loader.getKey());
			for (int i = 0; i < listeners.size(); i += 1) {
				listeners.valueAt(i).onLoaded(loader, ad);
			}
		}

		@Override
		public void onFailed(AdLoader loader, AdItem ad, String errorCode) {
			markCooldown(loader);
			ad.setSlot(loader.getPriority());
			AdCache.onAdLoadFailed(loader.getPriority(), ad, errorCode);
			SparseArray<LoadListener> listeners = getListeners(loader);
			pendingListeners.remove(loader.getKey());
			for (int i = 0; i < listeners.size(); i += 1) {
				listeners.valueAt(i).onFailed(loader, ad, errorCode);
			}
		}

		private void markCooldown(AdLoader loader) {
			pendingLoaders.remove(loader.getKey());
			long duration = loader.getCacheDuration();
			if (duration != 0) {
				cooldowns.put(loader.getKey(), duration + System.currentTimeMillis());
			}
		}

		SparseArray<LoadListener> getListeners(AdLoader loader) {
			SparseArray<LoadListener> listeners = pendingListeners.get(loader.getKey());
			if (listeners == null) {
				listeners = new SparseArray<>();
				pendingListeners.put(loader.getKey(), listeners);
			}
			return listeners;
		}

	};

}
