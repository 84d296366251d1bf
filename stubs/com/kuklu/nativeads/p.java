// Plain stand-in for the Kuklu ad SDK's renderer helpers (p), written from this app's calls (not the vendor's code).
// The work is the same as the MoPub stand-in's NativeRendererHelper, which these forward to.
package com.kuklu.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.nativeads.NativeRendererHelper;

import java.util.Map;

public class p {
    public static void a(View root, Map<String, Integer> extrasIds, Map<String, Object> extras) {
        NativeRendererHelper.updateExtras(root, extrasIds, extras);
    }

    public static void a(TextView textView, String text) {
        NativeRendererHelper.addTextView(textView, text);
    }

    public static void a(ImageView imageView, String iconUrl, String clickUrl) {
        NativeRendererHelper.addPrivacyInformationIcon(imageView, iconUrl, clickUrl);
    }
}
