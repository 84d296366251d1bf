/*
 * Shows a ready-made express ad view inside an inflated ad frame and records the display in the ad
 * cache. createView must run before bindView so that the root and container fields exist.
 */
package org.jaldebex.utility.clean.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.evlavio.booster.myapp.clean.R;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.ItemRenderer;

public class ExpressAdHolder extends ItemRenderer {

    public ExpressAdHolder(AdItem item, Context context) {
        super(item, context);
    }

    View rootView;
    FrameLayout adContainer;

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
        return rootView;
    }

    @Override
    public View bindView(Object ad) {
        NativeExpressAdView expressAdView = (NativeExpressAdView) ad;

        // A view can have only one parent, and addView throws if the ad is still attached, so any
        // earlier parent is emptied first. This cast expects that earlier parent to be a
        // FrameLayout.
        ViewParent adParent = expressAdView.getParent();
        if (adParent != null) {
            ((FrameLayout) adParent).removeAllViews();
        }

        adContainer.removeAllViews();
        adContainer.addView(expressAdView);

        // Runs on every bind, because nothing here skips a second bind of the same holder.
        AdCache.onAdShown(item);

        return rootView;
    }
}
