/*
 * Loaders that request ads from the AdMob SDK and hand the results to a LoadListener. Each load()
 * builds an SDK object for the key's ad unit, creates the matching AdmobViews item up front,
 * attaches an AdListener and then starts the request. On success the listener stores the SDK
 * object on the item and calls onLoaded. On failure it passes the error code as a string to
 * onFailed. Click and close events, and for interstitials also opens, are forwarded to AdCache
 * with the same item.
 */
package org.jaldebex.utility.clean.loaders;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;
import org.jaldebex.utility.clean.core.LoadListener;
import org.jaldebex.utility.clean.ads.items.AdmobViews;
import org.jaldebex.utility.clean.ads.DisplayUtils;

public class AdmobLoaders {
    public static class AdmobExpressBannerLoader extends AdLoader {

        public AdmobExpressBannerLoader(AdKey key) {
            super(key);
        }

        @Override
        public void load(final Context context, final LoadListener listener) {
            final NativeExpressAdView adView = new NativeExpressAdView(context);
            String adUnitId = key.getAdUnitId();
            int MIN_WIDTH = 280;
            int MAX_WIDTH = 1200;
            int MIN_HEIGHT = 250;
            int MAX_HEIGHT = 1200;

            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // Width is the value from DisplayUtils.pxToDp minus 20, clamped to 280..1200; a result
            // of 360 gives 340.
            int width = DisplayUtils.pxToDp(context, outMetrics.widthPixels) - 20;
            if (width < MIN_WIDTH) {
                width = MIN_WIDTH;
            } else if (width > MAX_WIDTH) {
                width = MAX_WIDTH;
            }

            // Height keeps a 159:320 ratio less 20, in integer math, then is clamped to 250..1200.
            // For width 340 that is 340*159/320 = 168, minus 20 = 148, raised to 250. A width of
            // 546 is the first to give more than 250 (271 - 20 = 251).
            int height = width * 159 / 320 - 20;
            if (height < MIN_HEIGHT) {
                height = MIN_HEIGHT;
            } else if (height > MAX_HEIGHT) {
                height = MAX_HEIGHT;
            }

            AdSize adSize = new AdSize(width, height);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(adSize);
            // Created before loading so every callback refers to the same item; the ad is attached
            // to it only in onAdLoaded.
            final AdmobViews.AdmobNativeView item = new AdmobViews.AdmobNativeView(key);

            // The listener is attached before loadAd so that the load result is delivered to it.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdCache.onAdClosed(item);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    listener.onFailed(AdmobExpressBannerLoader.this, item, "" + errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the application is the event this loader counts as a click.
                    super.onAdLeftApplication();
                    AdCache.onAdClicked(item);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // setAd must run before onLoaded so the listener receives an item that already
                    // holds its view.
                    item.setAd(adView);
                    listener.onLoaded(AdmobExpressBannerLoader.this, item);
                }
            });


            adView.loadAd(adRequest);

        }
    }

    public static class AdmobInterstitialLoader extends AdLoader {

        public AdmobInterstitialLoader(AdKey key) {
            super(key);
        }

        @Override
        public void load(Context context, final LoadListener listener) {
            final InterstitialAd ad = new InterstitialAd(context);
            ad.setAdUnitId(key.getAdUnitId());
            final AdmobViews.AdmobInterstitialView item = new AdmobViews.AdmobInterstitialView(key);
            ad.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // For interstitials the shown event comes from onAdOpened, since
                    // AdmobInterstitialView.bindView only calls show().
                    AdCache.onAdShown(item);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdCache.onAdClosed(item);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The numeric SDK error code is passed as its decimal string, so 3 becomes
                    // "3".
                    listener.onFailed(AdmobInterstitialLoader.this, item, "" + errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    AdCache.onAdClicked(item);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    item.setAd(ad);
                    listener.onLoaded(AdmobInterstitialLoader.this, item);
                }
            });


            ad.loadAd(new AdRequest.Builder().build());

        }
    }

    public static class AdmobBannerLoader extends AdLoader {

        /**
         * Size given to the AdView: MEDIUM_RECTANGLE from the one-argument constructor, or the
         * size passed in, such as AdSize.BANNER from AdFactory.
         */
        private AdSize size = null;


        public AdmobBannerLoader(AdKey key) {
            super(key);
            size = AdSize.MEDIUM_RECTANGLE;
        }

        public AdmobBannerLoader(AdKey key, AdSize size) {
            super(key);
            this.size = size;
        }

        @Override
        public void load(Context context, final LoadListener listener) {
            final AdView adView = new AdView(context);
            adView.setAdUnitId(key.getAdUnitId());
            adView.setAdSize(size);
            final AdmobViews.AdmobBannerView item = new AdmobViews.AdmobBannerView(key);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdCache.onAdClosed(item);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    listener.onFailed(AdmobBannerLoader.this, item, "" + errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    AdCache.onAdClicked(item);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    item.setAd(adView);
                    listener.onLoaded(AdmobBannerLoader.this, item);
                }
            });


            adView.loadAd(new AdRequest.Builder().build());

        }
    }

}
