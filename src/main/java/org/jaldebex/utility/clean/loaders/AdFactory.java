/*
 * Maps an AdKey to the AdLoader that will fetch its ad. createAd branches on the key's size, then
 * a helper for that size branches on the ad type to choose an AdMob, Facebook, Kuklu or MoPub
 * loader. Any size and type pair without a case yields null, so callers must handle a null loader.
 */
package org.jaldebex.utility.clean.loaders;

import com.google.android.gms.ads.AdSize;

import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;

public class AdFactory {
    // Ad sizes: 1 banner, 2 small banner, 3 native, 4 interstitial
    public static AdLoader createAd(AdKey adKey) {
        AdLoader loader = null;

        switch (adKey.getAdSize()) {
            case 1:
                loader = createBannerAd(adKey);
                break;

            case 2:
                loader = createSizedBannerAd(adKey);
                break;

            case 3:
                loader = createNativeAd(adKey);
                break;

            case 4:
                loader = createInterstitialAd(adKey);
                break;
        }

        return loader;
    }

    private static AdLoader createNativeAd(AdKey adKey) {
        AdLoader loader = null;

        // Types 11 and 13 have no case here, so they return null at size 3, even though type 11
        // loads at sizes 1, 2 and 4.
        switch (adKey.getAdType()) {
            case 3:
            case 9:
                loader = new AdmobLoaders.AdmobExpressBannerLoader(adKey);
                break;

            case 2:
            case 8:
            case 12:
                loader = new FacebookLoaders.FacebookNativeLoader(adKey);
                break;

            case 1:
                // Type 1 uses the same KukluNativeLoader for both the native and the interstitial
                // size.
                loader = new KukluNativeLoader(adKey);
                break;

            case 14:
                loader = new MopubLoaders.MopubNativeLoader(adKey);
                break;

        }

        return loader;
    }

    private static AdLoader createInterstitialAd(AdKey adKey) {
        AdLoader loader = null;

        switch (adKey.getAdType()) {
            case 3:
            case 9:
            case 11:
                loader = new AdmobLoaders.AdmobInterstitialLoader(adKey);
                break;

            case 2:
            case 8:
            case 12:
                loader = new FacebookLoaders.FacebookInterstitialLoader(adKey);
                break;

            case 1:
                loader = new KukluNativeLoader(adKey);
                break;

            case 14:
                loader = new MopubLoaders.MopubInterstitialLoader(adKey);
                break;

        }

        return loader;
    }

    private static AdLoader createSizedBannerAd(AdKey adKey) {
        AdLoader loader = null;

        switch (adKey.getAdType()) {
            case 3:
            case 9:
            case 11:
            case 13:
                // Same loader class as size 1, but with AdSize.BANNER instead of the
                // MEDIUM_RECTANGLE that the one-argument constructor sets.
                loader = new AdmobLoaders.AdmobBannerLoader(adKey, AdSize.BANNER);
                break;
        }

        return loader;
    }


    private static AdLoader createBannerAd(AdKey adKey) {
        AdLoader loader = null;

        switch (adKey.getAdType()) {
            case 3:
            case 9:
            case 11:
            case 13:
                loader = new AdmobLoaders.AdmobBannerLoader(adKey);
                break;

            case 2:
            case 8:
            case 12:
                loader = new FacebookLoaders.FacebookBannerLoader(adKey);
                break;

        }

        return loader;
    }

}
