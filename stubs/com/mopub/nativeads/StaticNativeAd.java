// Plain stand-in for the MoPub SDK's StaticNativeAd, written from this app's calls (not the vendor's code):
// plain texts made from the ad unit id, no image urls, no extras.
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class StaticNativeAd extends BaseNativeAd {
    private final String adUnitId;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "Ad " + adUnitId;
    }

    public String getText() {
        return "Text of ad " + adUnitId;
    }

    /**
     * This stub returns a fixed label, unlike MoPub, which returns the call-to-action text the ad
     * server sent.
     */
    public String getCallToAction() {
        return "Open";
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    public Map<String, Object> getExtras() {
        return new HashMap<>();
    }
}
