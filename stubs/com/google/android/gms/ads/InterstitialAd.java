// Plain stand-in for Google Mobile Ads' InterstitialAd, written from this app's calls (not the vendor's code):
// no network; a load answers once on the main thread; show() reports it opened and then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored, so loads work without it; the real InterstitialAd throws on loadAd when no unit id
     * is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> listener.onAdLoaded());
    }

    public void show() {
        handler.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
