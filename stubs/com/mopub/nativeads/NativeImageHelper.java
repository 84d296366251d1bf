// Plain stand-in for the MoPub SDK's NativeImageHelper, written from this app's calls (not the vendor's code).
package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class NativeImageHelper {
    // No network: shows a plain grey placeholder instead of the image at the url.
    public static void loadImageView(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
