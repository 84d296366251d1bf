// Plain stand-in for the Kuklu ad SDK's renderer interface (k), written from this app's calls (not the vendor's code).
package com.kuklu.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface k<T extends d> {
    // creates the ad view
    View a(Context context, ViewGroup parent);

    // fills the ad view
    void a(View view, T ad);

    // whether this renderer can fill the ad
    boolean a(d ad);
}
