/*
 * Base for a loaded ad: it holds its key, the provider's ad object, the slot it serves and the
 * load and use timestamps the cache uses for reuse and eviction. Subclasses supply a renderer;
 * render builds and binds a view into a container and cross-fades it over the previous child,
 * while createContent returns the bound result without a container.
 */
package org.jaldebex.utility.clean.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

/**
 * Representation of the ad object.
 */
public abstract class AdItem {

	protected AdKey key;

	protected long loadedTime;

	/**
	 * 0 means never shown; isUnused, peekItem and CacheStore.trim rely on this.
	 */
	protected long usedTime;

	protected Object ad;

	protected int slot;

	public AdItem(AdKey key) {
		this.key = key;
	}

	protected abstract ItemRenderer createRenderer(Context context);

	public void setLoadedTime(long loadTime) {
		this.loadedTime = loadTime;
	}

	public void setAd(Object ad) {
		this.ad = ad;
	}

	/**
	 * The base item never expires, so CacheStore removes it by expiry only when a subclass
	 * overrides this.
	 */
	public boolean isExpired() {
		return false;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}

	public ItemRenderer prepareRenderer(Context context, int slot) {
		// Set before the renderer is created, so the renderer can read the slot through its item.
		setSlot(slot);
		return createRenderer(context);
	}

	public View render(int slot, ViewGroup container) {
		ItemRenderer renderer = prepareRenderer(container.getContext(), slot);

		renderer.createView(container);

		View ad = renderer.bindView(this.ad);
		// When bindView returns null nothing is added, yet the container is still returned.
		if (ad != null) {

			container.addView(ad, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// Cross-fade from the previous view to the new one
			final int size = container.getChildCount();
			// Example: a container holding one old view gets the new one as its second child, and
			// the old view at index 0 fades out.
			if (size > 1) {
				final View previous = container.getChildAt(size - 2);
				final View current = ad;

				if (previous != current) {
					ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float val = (float) animation.getAnimatedValue();
							previous.setAlpha(1 - val);
							current.setAlpha(val);
						}
					});
					animator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// After the one-second fade every child except the newest view is
							// removed.
							while (container.getChildCount() > 1) {
								container.removeViewAt(0);
							}
						}
					});
					animator.setDuration(1000);
					animator.start();
				}
			}

		}
		return container;
	}

	/**
	 * Creates the rendered ad content without a container.
	 */
	public Object createContent(int slot, Context context) {
		ItemRenderer renderer = prepareRenderer(context, slot);

		// No container exists here, so createView gets null.
		renderer.createView(null);

		return renderer.bindView(ad);
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	// Accessors

	public AdKey getKey() {
		return key;
	}

	public boolean isUnused() {
		return usedTime == 0;
	}

	public long getUsedTime() {
		return usedTime;
	}

	public int getSlot() {
		return slot;
	}

	// Utilities

	/**
	 * Sorts ads by ascending used time.
	 */
	public static final Comparator<AdItem> BY_TIMESTAMP = new Comparator<AdItem>() {
		@Override
		public int compare(AdItem item1, AdItem item2) {
			// Compares with explicit -1, 0 or 1 instead of subtracting, since a long difference
			// cast to int could overflow and flip the sign.
			return item1.getUsedTime() == item2.getUsedTime() ? 0
					: item1.getUsedTime() > item2.getUsedTime() ? 1 : -1;
		}
	};

}
