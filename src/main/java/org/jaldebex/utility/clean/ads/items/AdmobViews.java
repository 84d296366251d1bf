/*
 * Wraps loaded AdMob objects as AdItem subclasses, each of which supplies the ItemRenderer that
 * puts its ad on screen. Loaders in AdmobLoaders create these items and store the SDK object with
 * setAd once loading succeeds. A renderer's bindView later receives that object. Native express
 * items hand rendering to ExpressAdHolder, banners are moved into an inflated container, and
 * interstitials are shown full screen with no view returned.
 */
package org.jaldebex.utility.clean.ads.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.evlavio.booster.myapp.clean.R;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.ItemRenderer;
import org.jaldebex.utility.clean.ads.view.ExpressAdHolder;

public class AdmobViews {

    /**
     * Item for a NativeExpressAdView; all rendering is left to ExpressAdHolder.
     */
    public static class AdmobNativeView extends AdItem {

        public AdmobNativeView(AdKey key) {
            super(key);
        }

        @Override
        public ItemRenderer createRenderer(Context context) {
            return new ExpressAdHolder(this, context);
        }

    }

    public static class AdmobBannerView extends AdItem {

        public AdmobBannerView(AdKey key) {
            super(key);
        }

        @Override
        protected ItemRenderer createRenderer(Context context) {
            // createView must run before bindView, because bindView writes into the adContainer
            // and returns the inflatedView that createView sets.
            return new ItemRenderer(this, context) {

                FrameLayout adContainer;
                View inflatedView;

                @Override
                public View createView(ViewGroup parent) {
                    inflatedView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
                    adContainer = (FrameLayout) inflatedView.findViewById(R.id.ad_container);

                    return inflatedView;
                }

                @Override
                public View bindView(Object adView) {
                    // The argument is the AdView that AdmobBannerLoader stored on the item; any
                    // other type fails this cast.
                    com.google.android.gms.ads.AdView ad = (com.google.android.gms.ads.AdView) adView;
                    // A View can have only one parent, so an ad reused from an earlier row is
                    // first detached from its old container, which is assumed to be a FrameLayout;
                    // otherwise addView would throw.
                    ViewParent adParent = ad.getParent();
                    if (adParent != null) {
                        ((FrameLayout) adParent).removeAllViews();
                    }

                    // Clears any ad left from a previous bind so the container holds just this
                    // one.
                    adContainer.removeAllViews();
                    adContainer.addView(ad);
                    AdCache.onAdShown(item);

                    return inflatedView;
                }
            };
        }
    }

    public static class AdmobInterstitialView extends AdItem {

        public AdmobInterstitialView(AdKey key) {
            super(key);
        }

        @Override
        public ItemRenderer createRenderer(Context context) {
            // Interstitials have no inline view: createView and bindView return null, and binding
            // only calls show() on the loaded InterstitialAd, while the shown event is reported by
            // the loader's onAdOpened.
            return new ItemRenderer(this, context) {
                @Override
                public View createView(ViewGroup parent) {
                    return null;
                }

                @Override
                public View bindView(Object adObject) {
                    InterstitialAd ad = (InterstitialAd) adObject;
                    ad.show();
                    return null;
                }
            };
        }
    }

}
