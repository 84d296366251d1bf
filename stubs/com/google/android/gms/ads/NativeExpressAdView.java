// Plain stand-in for Google Mobile Ads' NativeExpressAdView, written from this app's calls (not the vendor's code):
// the same plain text ad as the AdView stand-in.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
