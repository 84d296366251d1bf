// Plain stand-in for Google Mobile Ads' AdSize, written from this app's calls (not the vendor's code).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * Width and height are dropped here.
     */
    public AdSize(int width, int height) {
    }
}
