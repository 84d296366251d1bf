// Plain stand-in for the MoPub SDK's NativeAd, written from this app's calls (not the vendor's code):
// views are made and filled by the renderer that was registered; a click on the prepared view is reported.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubAdRenderer renderer;
    private final BaseNativeAd ad;
    private MoPubNativeEventListener listener;

    /**
     * Only the package can build one in this stub; the app gets its ads from the stubbed loader.
     */
    NativeAd(MoPubAdRenderer renderer, BaseNativeAd ad) {
        this.renderer = renderer;
        this.ad = ad;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void prepare(View view) {
        // The impression callback never fires in this stub, unlike MoPub, which reports an
        // impression once the prepared view is seen.
        view.setOnClickListener(v -> listener.onClick(v));
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, ad);
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
