// Plain stand-in for Facebook Audience Network's AdListener, written from this app's calls (not the vendor's code).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
