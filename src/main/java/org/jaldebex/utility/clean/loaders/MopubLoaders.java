/*
 * Two AdLoader variants for MoPub: one requests a native ad, the other an interstitial. Each
 * builds its wrapper view before the request and fills it in the load callback. It reports success
 * or failure to the LoadListener along with that wrapper. The interstitial loader also forwards
 * shown, clicked and dismissed callbacks to AdCache.
 */
package org.jaldebex.utility.clean.loaders;

import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import org.jaldebex.utility.clean.ads.items.MopubViews;
import org.jaldebex.utility.clean.renderers.MoPubViewRenderer;
import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;
import org.jaldebex.utility.clean.core.LoadListener;

public class MopubLoaders {

	public static class MopubNativeLoader extends AdLoader {

		public MopubNativeLoader(AdKey key) {
			super(key);
		}

		@Override
		public void load(Context context, LoadListener listener) {
			// Created up front so the failure callback hands the listener the same wrapper, which
			// then holds no ad.
			final MopubViews.MopubBannerView view = new MopubViews.MopubBannerView(key);

			MoPubNative moPubNative = new MoPubNative(context, key.getAdUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
				@Override
				public void onNativeLoad(NativeAd nativeAd) {
					view.setAd(nativeAd);
					listener.onLoaded(MopubNativeLoader.this, view);
				}

				@Override
				public void onNativeFail(NativeErrorCode errorCode) {
					// The error enum's name serves as the failure reason string.
					listener.onFailed(MopubNativeLoader.this, view, errorCode.name());
				}
			});
			// The renderer is registered before makeRequest so that loaded ads have one to render
			// them.
			moPubNative.registerAdRenderer(new MoPubViewRenderer());
			moPubNative.makeRequest();
		}
	}

	public static class MopubInterstitialLoader extends AdLoader {

		public MopubInterstitialLoader(AdKey key) {
			super(key);
		}

		@Override
		public void load(Context context, LoadListener listener) {
			final MopubViews.MopubInterstitialView view = new MopubViews.MopubInterstitialView(key);

			final MoPubInterstitial interstitial = new MoPubInterstitial(context, key.getAdUnitId());
			interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
				@Override
				public void onInterstitialLoaded(MoPubInterstitial interstitial) {
					// The loaded interstitial is stored here but not shown.
					view.setAd(interstitial);
					listener.onLoaded(MopubInterstitialLoader.this, view);
				}

				@Override
				public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
					listener.onFailed(MopubInterstitialLoader.this, view, errorCode.name());
				}

				@Override
				public void onInterstitialShown(MoPubInterstitial interstitial) {
					AdCache.onAdShown(view);
				}

				@Override
				public void onInterstitialClicked(MoPubInterstitial interstitial) {
					AdCache.onAdClicked(view);
				}

				@Override
				public void onInterstitialDismissed(MoPubInterstitial interstitial) {
					AdCache.onAdClosed(view);
				}
			});

			// load returns at once; results arrive only through the listener set above.
			interstitial.load();
		}

	}

}
