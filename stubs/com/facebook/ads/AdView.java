// Plain stand-in for Facebook Audience Network's banner AdView, written from this app's calls (not the vendor's code):
// no network; a load answers once, on the main thread, with a plain text banner made from the placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onError here, unlike Audience Network, whose loads can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Ad " + placementId);
            listener.onAdLoaded(this);
        });
    }
}
