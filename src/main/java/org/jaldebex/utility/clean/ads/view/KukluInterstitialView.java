/*
 * Shows a Kuklu ad object as an interstitial inside a popup window. createView inflates the outer
 * layout, registers this renderer with NaInActivity and launches it, finds the ad container, and
 * builds the popup whose close button dismisses it. bindView then fills that container with a view
 * built from the ad object, using the binder from getViewBinder. inflateView reports the item to
 * AdCache as shown and returns the view kept by createView, so createView must run first or it
 * returns null.
 */
package org.jaldebex.utility.clean.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.kuklu.nativeads.k;
import com.kuklu.nativeads.m;
import com.evlavio.booster.myapp.clean.R;

import org.jaldebex.utility.clean.activities.NaInActivity;
import org.jaldebex.utility.clean.renderers.KukluAdRenderer;
import org.jaldebex.utility.clean.renderers.ViewBinder;
import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.ViewRenderer;
import org.jaldebex.utility.clean.ads.DisplayUtils;

public class KukluInterstitialView extends ViewRenderer {

    /**
     * Built on the first getViewBinder call and reused for the life of this renderer.
     */
    private ViewBinder viewBinder;
    private FrameLayout adContainer;
    private PopupWindow popupWindow;
    private View adView;

    public KukluInterstitialView(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View inflateView() {
        AdCache.onAdShown(item);
        return adView;
    }

    @Override
    public View createView(ViewGroup parent) {
        adView = LayoutInflater.from(context).inflate(R.layout.activity_interstitial, parent, false);
        // The pending provider is set before launch is called; keep this order.
        NaInActivity.setPendingAdProvider(this);
        NaInActivity.launch(context);
        adContainer = (FrameLayout)adView.findViewById(R.id.ad_container);
        popupWindow = DisplayUtils.createPopupWindow(adView, context);
        adView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return adView;
    }

    @Override
    public View bindView(Object newAd) {
        m ad = (m)newAd;
        // Only the second callback does work: it reports this item to AdCache.onAdClosed.
        ad.a(new m.a() {
            @Override
            public void a(View view) {
            }

            @Override
            public void b(View view) {
                AdCache.onAdClosed(item);
            }
        });
        k adRenderer = ad.a();
        // The binder is handed over only when the ad's renderer is a KukluAdRenderer; any other
        // renderer keeps its own binding.
        if (adRenderer instanceof KukluAdRenderer) {
            ((KukluAdRenderer)adRenderer).setViewBinder(getViewBinder());
        }
        final View rendererView = ad.a(context, adContainer);

        ad.b(rendererView);
        ad.a(rendererView);

        // Clears any earlier ad view so a repeated bind leaves a single child in the container.
        adContainer.removeAllViews();
        adContainer.addView(rendererView);

        return adView;
    }

    /**
     * Interstitials always use the kuklu_interstitial_ads layout, with the same five view ids the
     * native views bind.
     */
    public ViewBinder getViewBinder(){
        if(viewBinder != null) return viewBinder;

        viewBinder = new ViewBinder.Builder(R.layout.kuklu_interstitial_ads)
                .setTitleId(R.id.tv_ad_title)
                .setBodyId(R.id.tv_ad_desc)
                .setMainImageId(R.id.iv_big_image)
                .setIconId(R.id.iv_little_image)
                .setCtaId(R.id.btn_ad_download)
                .build();
        return viewBinder;
    }
}
