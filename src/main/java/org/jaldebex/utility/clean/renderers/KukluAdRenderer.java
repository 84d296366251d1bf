package org.jaldebex.utility.clean.renderers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kuklu.common.g;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.o;
import com.kuklu.nativeads.p;
import com.kuklu.nativeads.t;
import com.kuklu.nativeads.d;

import java.util.WeakHashMap;

/**
 * Inflates the layout named by a ViewBinder and fills its views from an ad data object, following
 * the same steps as MoPubViewRenderer. A holder is built once per view and bound, extras are
 * passed on, and the root is made visible. setViewBinder must be called before the inflate and
 * bind methods, which read viewBinder without a null check.
 */
public class KukluAdRenderer implements k<t> {
    private ViewBinder viewBinder;

    @Override
    public View a(Context context, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);

        return inflater.inflate(viewBinder.layoutId, viewGroup, false);
    }

    /**
     * Weak keys let an entry drop once its ad view is collected. A holder that ViewHolder.create
     * returned as EMPTY_HOLDER stays cached for that view.
     */
    final WeakHashMap<View, ViewHolder> holders = new WeakHashMap<>();

    @Override
    public void a(View adView, t nativeAdData) {
        ViewHolder holder = holders.get(adView);
        if (holder == null) {
            holder = ViewHolder.create(adView, viewBinder);
            holders.put(adView, holder);
        }
        bindHolder(holder, nativeAdData);

        p.a(holder.rootView, viewBinder.extrasIds, nativeAdData.q());

        // With EMPTY_HOLDER the root is null, so this step does nothing.
        setHolderVisibility(holder, View.VISIBLE);
    }

    private void bindHolder(ViewHolder holder, final t nativeAdData) {
        p.a(holder.titleView, nativeAdData.j());
        p.a(holder.bodyView, nativeAdData.k());
        p.a(holder.ctaView, nativeAdData.n());
        o.a(nativeAdData.l(), holder.mainImageView);
        o.a(nativeAdData.m(), holder.iconView);
        p.a(holder.privacyView, nativeAdData.p(), nativeAdData.o());
    }

    private void setHolderVisibility(final ViewHolder holder, final int visibility) {
        if (holder.rootView != null) {
            holder.rootView.setVisibility(visibility);
        }
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public boolean a(d baseAd) {
        g.a(baseAd);
        // Every call hands the object to g.a first, then returns true only for instances of t.
        return baseAd instanceof t;
    }
}
