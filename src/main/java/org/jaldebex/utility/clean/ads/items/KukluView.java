/*
 * Ad item that creates a new renderer on each call, bound to itself and the given context and
 * chosen by the key's ad size. Every size other than 4 gets the native view.
 */
package org.jaldebex.utility.clean.ads.items;

import android.content.Context;

import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.ItemRenderer;
import org.jaldebex.utility.clean.ads.view.KukluInterstitialView;
import org.jaldebex.utility.clean.ads.view.KukluNativeView;

public class KukluView extends AdItem {
    public KukluView(AdKey key) {
        super(key);
    }

    @Override
    public ItemRenderer createRenderer(Context context) {
        // Ad size 4 is the interstitial format
        if (key.getAdSize() == 4) {
            return new KukluInterstitialView(this, context);
        }
        return new KukluNativeView(this, context);
    }
}
