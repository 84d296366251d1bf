package org.jaldebex.utility.clean.core;

import android.content.Context;

import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;

public abstract class AdLoader {

	protected AdKey key;
	protected int priority;

	public AdLoader(AdKey key) {
		this.key = key;
	}

	/**
	 * @return Milliseconds to wait before this key is loaded again, 0 for none.
	 */
	public long getCacheDuration() {
		return 0;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Load this ad.
	 */
	public abstract void load(Context context, LoadListener listener);

	/**
	 * The priority this loader loads for.
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Loads the ad if this loader is enabled, else reports it skipped.
	 */
	public void tryLoad(Context context, LoadListener listener) {
		if (isEnabled()) {
			load(context, listener);
		} else {
			listener.onSkipped(this);
		}
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean hasAdUnitId() {
		return !TextFormatUtils.isEmpty(key.getAdUnitId());
	}

	public AdKey getKey() {
		return key;
	}

}
