/*
 * A renderer whose subclasses must also inflate their own view through inflateView.
 */
package org.jaldebex.utility.clean.core;

import android.content.Context;
import android.view.View;

public abstract class ViewRenderer extends ItemRenderer {

	public ViewRenderer(AdItem item, Context context) {
		super(item, context);
	}

	public abstract View inflateView();

}
