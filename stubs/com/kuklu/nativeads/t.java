// Plain stand-in for the Kuklu ad SDK's static native ad (t), written from this app's calls (not the vendor's code):
// plain texts made from the ad unit id, no image urls, no extras.
package com.kuklu.nativeads;

import java.util.HashMap;
import java.util.Map;

public class t extends d {
    private final String adUnitId;

    t(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // title
    public String j() {
        return "Ad " + adUnitId;
    }

    // text
    public String k() {
        return "Text of ad " + adUnitId;
    }

    // call to action
    public String n() {
        return "Open";
    }

    // main image url
    public String l() {
        return null;
    }

    // icon url
    public String m() {
        return null;
    }

    // privacy icon url
    public String p() {
        return null;
    }

    // privacy click-through url
    public String o() {
        return null;
    }

    // extras
    public Map<String, Object> q() {
        return new HashMap<>();
    }
}
