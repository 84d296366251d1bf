/*
 * Loaders that request ads from the Facebook Audience Network SDK and report results to a
 * LoadListener. Native and interstitial loads first ask AdCooldown for permission and call
 * onSkipped without any request when it refuses; an error with code 1002 starts that cooldown.
 * Every load derives a slot from the placement id and logs a Umeng event carrying an id built from
 * the package name and that slot. It then creates the SDK object with the application context,
 * attaches a listener and calls loadAd. Clicks go to AdCache in every loader, interstitials also
 * forward shows and closes, and native and interstitial loads send load, error and click outcomes
 * to AnalyticsReporter.
 */
package org.jaldebex.utility.clean.loaders;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;
import org.jaldebex.utility.clean.core.LoadListener;
import org.jaldebex.utility.clean.ads.items.FacebookViews;
import org.jaldebex.utility.clean.support.AnalyticsReporter;
import org.jaldebex.utility.clean.support.AppSettings;

public class FacebookLoaders {

    public static class FacebookNativeLoader extends AdLoader {

        public FacebookNativeLoader(AdKey key) {
            super(key);
        }


        @Override
        public long getCacheDuration() {
            // 15 * 1000 = 15,000 ms, a 15-second cache duration for native items, overriding
            // AdLoader's getCacheDuration.
            return 15 * 1000;
        }

        @Override
        public void load(final Context context, final LoadListener listener) {
            // When the cooldown refuses, the listener gets onSkipped rather than onFailed, and no
            // request is made.
            if (!AdCooldown.consumeCooldown(context)) {
                listener.onSkipped(this);
                return;
            }
            String placementId = key.getAdUnitId();
            if (AppSettings.getSessionLimit(context) == 1) {
                if (TextFormatUtils.isEmpty(placementId)) {
                    placementId = "";
                }
            }

            String slot = StringCipher.decrypt("");
            // The slot is the first piece of the placement id split by a separator, which
            // String.split treats as a regular expression. An id made only of separators splits
            // into an empty array, and the length check then keeps the default.
            if (!TextFormatUtils.isEmpty(placementId)) {
                String[] strings = placementId.split(StringCipher.decrypt(""));
                if (strings.length > 0) {
                    slot = strings[0];
                }
            }
            final FacebookViews.FacebookViewSelector item = new FacebookViews.FacebookViewSelector(key);
            // Built with the application-wide context from CleanerApplication, whereas the Umeng
            // event below uses the context passed in.
            final NativeAd ad = new NativeAd(CleanerApplication.appContext, placementId);

            // The event id has the form "0_" + package name + "_" + slot, so package p and slot s
            // give "0_p_s".
            final String finalid = "0_" + CleanerApplication.appContext.getPackageName() + "_" + slot;
            HashMap<String, String> map = new HashMap<>();
            map.put(StringCipher.decrypt(""), finalid);
            MobclickAgent.onEvent(context, StringCipher.decrypt(""), map);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    AdCache.onAdClicked(item);

                    AnalyticsReporter.reportMessage(AdCooldown.clickedEvent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // onFailed runs before the cooldown check and the analytics report, so the
                    // listener sees every failure whatever its code.
                    listener.onFailed(FacebookNativeLoader.this, item, adError.getErrorCode() + "");
                    // Only error code 1002 starts the cooldown; other codes only fail this load.
                    if (adError.getErrorCode() == 1002) {
                        AdCooldown.startCooldown(context);
                    }

                    AnalyticsReporter.reportMessageWithDetail(AdCooldown.errorEvent, adError.getErrorCode() + "");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Stores the callback's Ad parameter, which shadows the outer NativeAd.
                    item.setAd(ad);
                    listener.onLoaded(FacebookNativeLoader.this, item);
                    AnalyticsReporter.reportMessage(AdCooldown.loadedEvent);
                }

            });

            ad.loadAd();

        }
    }

    public static class FacebookBannerLoader extends AdLoader {

        public FacebookBannerLoader(AdKey key) {
            super(key);
        }

        @Override
        public void load(Context context, final LoadListener listener) {
            // Unlike the native and interstitial loaders, the banner load has no cooldown check
            // and reports nothing to AnalyticsReporter.
            String placementId = key.getAdUnitId();
            if (AppSettings.getSessionLimit(context) == 1) {
                if (TextFormatUtils.isEmpty(placementId)) {
                    placementId = "";
                }
            }

            String slot = StringCipher.decrypt("");
            if (!TextFormatUtils.isEmpty(placementId)) {
                String[] strings = placementId.split(StringCipher.decrypt(""));
                if (strings.length > 0) {
                    slot = strings[0];
                }
            }
            final FacebookViews.FacebookBannerView item = new FacebookViews.FacebookBannerView(key);
            // Fixed 320x50 banner size, independent of the size mapping in AdFactory.
            final AdView ad = new AdView(CleanerApplication.appContext, placementId, AdSize.BANNER_320_50);

            final String finalid = "0_" + CleanerApplication.appContext.getPackageName() + "_" + slot;
            HashMap<String, String> map = new HashMap<>();
            map.put(StringCipher.decrypt(""), finalid);
            MobclickAgent.onEvent(context, StringCipher.decrypt(""), map);

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    // Only the click goes to AdCache here; the shown event is recorded when
                    // FacebookBannerView binds.
                    AdCache.onAdClicked(item);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    listener.onFailed(FacebookBannerLoader.this, item, adError.getErrorCode() + "");

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    item.setAd(ad);
                    listener.onLoaded(FacebookBannerLoader.this, item);
                }

            });

            ad.loadAd();

        }
    }

    public static class FacebookInterstitialLoader extends AdLoader {

        public FacebookInterstitialLoader(AdKey key) {
            super(key);
        }

        @Override
        public void load(final Context context, final LoadListener listener) {
            if (!AdCooldown.consumeCooldown(context)) {
                listener.onSkipped(this);
                return;
            }
            String placementId = key.getAdUnitId();
            if (AppSettings.getSessionLimit(context) == 1) {
                if (TextFormatUtils.isEmpty(placementId)) {
                    placementId = "";
                }
            }

            String slot = StringCipher.decrypt("");
            if (!TextFormatUtils.isEmpty(placementId)) {
                String[] strings = placementId.split(StringCipher.decrypt(""));
                if (strings.length > 0) {
                    slot = strings[0];
                }
            }
            final FacebookViews.FacebookInterstitialView item = new FacebookViews.FacebookInterstitialView(key);
            final InterstitialAd ad = new InterstitialAd(CleanerApplication.appContext, placementId);

            final String finalid = "0_" + CleanerApplication.appContext.getPackageName() + "_" + slot;
            HashMap<String, String> map = new HashMap<>();
            map.put(StringCipher.decrypt(""), finalid);
            MobclickAgent.onEvent(context, StringCipher.decrypt(""), map);

            ad.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // The flag is read from item.isUnused() before AdCache.onAdShown runs, so it
                    // reflects the item's state before this display is recorded.
                    AnalyticsReporter.reportFlag(AdCooldown.displayedEvent, !item.isUnused());
                    AdCache.onAdShown(item);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal is what AdCache receives as the close event for Facebook
                    // interstitials.
                    AdCache.onAdClosed(item);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdCache.onAdClicked(item);

                    AnalyticsReporter.reportMessage(AdCooldown.clickedEvent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    listener.onFailed(FacebookInterstitialLoader.this, item, adError.getErrorCode() + "");
                    if (adError.getErrorCode() == 1002) {
                        AdCooldown.startCooldown(context);
                    }

                    AnalyticsReporter.reportMessageWithDetail(AdCooldown.errorEvent, adError.getErrorCode() + "");

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad loadedAd) {
                    item.setAd(ad);
                    listener.onLoaded(FacebookInterstitialLoader.this, item);
                    AnalyticsReporter.reportMessage(AdCooldown.loadedEvent);
                }

            });

            ad.loadAd();

        }
    }

}
