// Plain stand-in for the MoPub SDK's MoPubInterstitial, written from this app's calls (not the vendor's code):
// no network; a load answers once on the main thread; show() reports it shown and then dismissed.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public MoPubInterstitial(Context context, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> listener.onInterstitialLoaded(this));
    }

    /**
     * No screen opens here; MoPub shows a full-screen ad and reports dismissal only once it is
     * closed.
     */
    public void show() {
        handler.post(() -> {
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        });
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
