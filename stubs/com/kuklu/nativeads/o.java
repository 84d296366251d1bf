// Plain stand-in for the Kuklu ad SDK's image loader (o), written from this app's calls (not the vendor's code).
package com.kuklu.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class o {
    // No network: shows a plain grey placeholder instead of the image at the url.
    public static void a(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
