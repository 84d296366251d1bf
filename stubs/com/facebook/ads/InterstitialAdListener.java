// Plain stand-in for Facebook Audience Network's InterstitialAdListener, written from this app's calls (not the vendor's code).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
