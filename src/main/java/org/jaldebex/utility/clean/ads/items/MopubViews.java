/*
 * Wraps MoPub ads as AdItem subclasses: banner items render through MoPubNativeView, while
 * interstitial items have no view and simply show the MoPubInterstitial when bound.
 */
package org.jaldebex.utility.clean.ads.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubInterstitial;

import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.ItemRenderer;
import org.jaldebex.utility.clean.ads.view.MoPubNativeView;

public class MopubViews {

    public static class MopubBannerView extends AdItem {

        public MopubBannerView(AdKey key) {
            super(key);
        }

        @Override
        protected ItemRenderer createRenderer(Context context) {

            // All layout and binding for this item is handled by MoPubNativeView.
            return new MoPubNativeView(this, context);

        }
    }

    public static class MopubInterstitialView extends AdItem {

        public MopubInterstitialView(AdKey key) {
            super(key);
        }

        @Override
        protected ItemRenderer createRenderer(Context context) {
            // createView returns null and bindView returns null after show(), so the caller gets
            // no view to insert; the bound object must be the MoPubInterstitial set on the item.
            return new ItemRenderer(this, context) {
                @Override
                public View createView(ViewGroup parent) {
                    return null;
                }

                @Override
                public View bindView(Object adView) {
                    MoPubInterstitial ad = (MoPubInterstitial) adView;
                    ad.show();
                    return null;
                }
            };
        }
    }

}
