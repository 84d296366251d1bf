// Plain stand-in for Facebook Audience Network's MediaView, written from this app's calls (not the vendor's code):
// a plain text view (inflatable from XML) that shows the ad's body text in place of its media.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MediaView extends TextView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setText(ad.getAdBody());
    }
}
