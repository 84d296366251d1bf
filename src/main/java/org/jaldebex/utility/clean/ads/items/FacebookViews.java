/*
 * Wraps loaded Facebook Audience Network objects as AdItem subclasses and picks the renderer for
 * each. FacebookViewSelector chooses among three holder classes by the item's slot. The banner
 * renderer moves an AdView into an inflated container, and the interstitial renderer shows the ad
 * on bind. Each item here counts as expired one hour after loading, and banner and interstitial
 * binds send an analytics event tagged with the slot.
 */
package org.jaldebex.utility.clean.ads.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.ads.InterstitialAd;
import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.ItemRenderer;
import org.jaldebex.utility.clean.ads.view.FacebookAds;
import org.jaldebex.utility.clean.ads.view.FacebookMainChargeAdHolder;
import org.jaldebex.utility.clean.support.AnalyticsReporter;

public class FacebookViews {

    public static class FacebookViewSelector extends AdItem {

        public FacebookViewSelector(AdKey key) {
            super(key);
        }

        @Override
        public ItemRenderer createRenderer(Context context) {
            // Slots 10, 11, 12 and 14 get the interstitial holder; of the rest, slot 1 gets
            // FacebookMainChargeAdHolder and any other slot the native holder. For example, slot
            // 12 gives FacebookInterstitialHolder, slot 1 the main holder, and slot 5
            // FacebookNativeAdHolder.
            if (slot != 10 &&
                    slot != 11 &&
                    slot != 12 &&
                    slot != 14) {
                if (slot == 1) {
                    return new FacebookMainChargeAdHolder(this, context);
                }
                return new FacebookAds.FacebookNativeAdHolder(this, context);
            }
            return new FacebookAds.FacebookInterstitialHolder(this, context);
        }

        @Override
        public boolean isExpired() {
            // A loadedTime of 0 means not yet loaded and is never expired; otherwise the item
            // expires once more than 3,600,000 ms (one hour) has passed since loading.
            return loadedTime != 0 && System.currentTimeMillis() - loadedTime > 3600000;

        }
    }

    public static class FacebookBannerView extends AdItem {

        public FacebookBannerView(AdKey key) {
            super(key);
        }

        @Override
        protected ItemRenderer createRenderer(Context context) {
            // As with the AdMob banner, createView must come before bindView, which fills the
            // container that createView inflated.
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
                    com.facebook.ads.AdView ad = (com.facebook.ads.AdView) adView;
                    // Detaches the ad from any earlier FrameLayout parent, because addView throws
                    // when the view still has a parent.
                    ViewParent adParent = ad.getParent();
                    if (adParent != null) {
                        ((FrameLayout) adParent).removeAllViews();
                    }

                    adContainer.removeAllViews();
                    adContainer.addView(ad);
                    // Reports the display with the inherited slot before AdCache.onAdShown records
                    // it.
                    AnalyticsReporter.reportClassEvent(FacebookBannerView.class, StringCipher.decrypt(""), slot);
                    AdCache.onAdShown(item);

                    return inflatedView;
                }
            };
        }

        @Override
        public boolean isExpired() {
            return loadedTime != 0 && System.currentTimeMillis() - loadedTime > 3600000;

        }
    }

    public static class FacebookInterstitialView extends AdItem {

        public FacebookInterstitialView(AdKey key) {
            super(key);
        }

        @Override
        public ItemRenderer createRenderer(Context context) {
            return new ItemRenderer(this, context) {
                @Override
                public View createView(ViewGroup parent) {
                    return null;
                }

                @Override
                public View bindView(Object adObject) {
                    // Only show() is called here; the shown and closed events reach AdCache
                    // through the loader's InterstitialAdListener.
                    InterstitialAd ad = (InterstitialAd) adObject;
                    ad.show();
                    AnalyticsReporter.reportClassEvent(FacebookInterstitialView.class, StringCipher.decrypt(""), slot);
                    return null;
                }
            };
        }

        @Override
        public boolean isExpired() {
            return loadedTime != 0 && System.currentTimeMillis() - loadedTime > 3600000;
        }
    }
}
