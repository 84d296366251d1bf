// Plain stand-in for the Kuklu ad SDK's native loader (l), written from this app's calls (not the vendor's code):
// no network; b() answers once, on the main thread, with a plain ad made from the ad unit id.
package com.kuklu.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l {
    private final String adUnitId;
    private final a listener;
    private k renderer;

    public l(Context context, String adUnitId, a listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    // registers the renderer
    public void a(k renderer) {
        this.renderer = renderer;
    }

    // makes the request
    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new m(renderer, new t(adUnitId))));
    }

    public interface a {
        // failed
        void a(NativeErrorCode errorCode);

        // loaded
        void a(m ad);
    }
}
