/*
 * Turns an item's provider object into a view: createView prepares it, with a container or null,
 * then bindView fills it with the ad.
 */
package org.jaldebex.utility.clean.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemRenderer {

	public AdItem item;
	protected Context context;

	public ItemRenderer(AdItem item, Context context) {
		this.item = item;
		this.context = context;
	}

	public abstract View createView(ViewGroup container);

	public abstract View bindView(Object ad);

}
