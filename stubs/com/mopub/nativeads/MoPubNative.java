// Plain stand-in for the MoPub SDK's MoPubNative, written from this app's calls (not the vendor's code):
// no network; a request answers once, on the main thread, with a plain ad made from the ad unit id.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Each call replaces the previous renderer here, whereas MoPub keeps every registered
     * renderer.
     */
    public void registerAdRenderer(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Never calls onNativeFail, even with no renderer registered, where MoPub fails the request.
     */
    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onNativeLoad(new NativeAd(renderer, new StaticNativeAd(adUnitId))));
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
