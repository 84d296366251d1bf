// Plain stand-in for Facebook Audience Network's AdChoicesView, written from this app's calls (not the vendor's code): a plain "i" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("i");
    }
}
