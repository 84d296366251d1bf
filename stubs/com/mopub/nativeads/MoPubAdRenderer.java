// Plain stand-in for the MoPub SDK's MoPubAdRenderer, written from this app's calls (not the vendor's code).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, BaseNativeAd ad);

    boolean supports(BaseNativeAd nativeAd);
}
