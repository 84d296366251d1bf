package org.jaldebex.utility.clean.renderers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

/**
 * Renders MoPub static native ads into a layout described by a ViewBinder. createAdView inflates
 * the layout. renderAdView binds a StaticNativeAd to it through a ViewHolder cached per view, then
 * fills extras and shows the root. setViewBinder must run before either call, since both read
 * viewBinder unchecked.
 */
public class MoPubViewRenderer implements MoPubAdRenderer {

    private ViewBinder viewBinder;

    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(final View view, final BaseNativeAd ad) {
        // The cast expects supports to have returned true for this ad; any other BaseNativeAd
        // throws ClassCastException here.
        renderStaticAd(view, (StaticNativeAd) ad);
    }

    @Override
    public boolean supports(final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof StaticNativeAd;
    }

    /**
     * Weak keys let entries go once the ad view is collected. The holder built for a view is
     * reused on every later render of that view.
     */
    private WeakHashMap<View, ViewHolder> holders = new WeakHashMap<>();

    public void renderStaticAd(final View view, final StaticNativeAd staticNativeAd) {
        ViewHolder holder = holders.get(view);
        if (holder == null) {
            // If a view has the wrong type for an id, create returns EMPTY_HOLDER. That holder is
            // cached too, so the view's ids are not looked up again.
            holder = ViewHolder.create(view, viewBinder);
            holders.put(view, holder);
        }
        bindHolder(holder, staticNativeAd);
        // The extras map comes from the binder. For a binder made through ViewBinder.Builder, it
        // is the builder's HashMap, which starts empty.
        NativeRendererHelper.updateExtras(holder.rootView, viewBinder.extrasIds, staticNativeAd.getExtras());
        setHolderVisibility(holder, View.VISIBLE);
    }

    private void bindHolder(ViewHolder holder, final StaticNativeAd staticNativeAd) {
        // Set text and image assets.
        NativeRendererHelper.addTextView(holder.titleView, staticNativeAd.getTitle());
        NativeRendererHelper.addTextView(holder.bodyView, staticNativeAd.getText());
        NativeRendererHelper.addTextView(holder.ctaView, staticNativeAd.getCallToAction());
        NativeImageHelper.loadImageView(staticNativeAd.getMainImageUrl(), holder.mainImageView);
        NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(), holder.iconView);

        NativeRendererHelper.addPrivacyInformationIcon(holder.privacyView,
                staticNativeAd.getPrivacyInformationIconImageUrl(),
                staticNativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    private void setHolderVisibility(final ViewHolder holder, final int visibility) {
        // EMPTY_HOLDER has a null root, so the visibility stays as it was.
        if (holder.rootView != null) {
            holder.rootView.setVisibility(visibility);
        }
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
