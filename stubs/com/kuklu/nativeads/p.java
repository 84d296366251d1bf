// Plain stand-in for the Kuklu ad SDK's renderer helpers (p), written from this app's calls (not the vendor's code).
package com.kuklu.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class p {
    // Puts each extra's text into the TextView its id names.
    public static void a(View root, Map<String, Integer> extrasIds, Map<String, Object> extras) {
        if (root == null || extrasIds == null || extras == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : extrasIds.entrySet()) {
            View view = root.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (view instanceof TextView && value != null) {
                ((TextView) view).setText(value.toString());
            }
        }
    }

    public static void a(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    // No network: there is no privacy icon to fetch, so the view stays hidden.
    public static void a(ImageView imageView, String iconUrl, String clickUrl) {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }
}
