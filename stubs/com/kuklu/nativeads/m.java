// Plain stand-in for the Kuklu ad SDK's native ad (m), written from this app's calls (not the vendor's code):
// views are made and filled by the renderer that was registered; a click on the prepared view is reported.
package com.kuklu.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class m {
    private final k renderer;
    private final d ad;
    private a listener;

    m(k renderer, d ad) {
        this.renderer = renderer;
        this.ad = ad;
    }

    // sets the event listener
    public void a(a listener) {
        this.listener = listener;
    }

    // the renderer
    public k a() {
        return renderer;
    }

    // creates the ad view
    public View a(Context context, ViewGroup parent) {
        return renderer.a(context, parent);
    }

    // prepares the view for clicks
    public void b(View view) {
        view.setOnClickListener(v -> listener.b(v));
    }

    // fills the ad view
    @SuppressWarnings("unchecked")
    public void a(View view) {
        renderer.a(view, ad);
    }

    public interface a {
        // impression
        void a(View view);

        // click
        void b(View view);
    }
}
