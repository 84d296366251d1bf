/*
 * Renders a MoPub NativeAd into an ad slot with the same steps and layouts as the Kuklu native
 * view. createView inflates a frame with an ad container. bindView sets an event listener, gives a
 * MoPubViewRenderer the binder, builds the ad view inside the container, prepares and renders it,
 * swaps it in, and reports the item as shown to AdCache. getViewBinder picks the layout from the
 * item's slot once and caches it.
 */
package org.jaldebex.utility.clean.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.evlavio.booster.myapp.clean.R;

import org.jaldebex.utility.clean.renderers.MoPubViewRenderer;
import org.jaldebex.utility.clean.renderers.ViewBinder;
import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.ItemRenderer;
import org.jaldebex.utility.clean.ads.ExtendedPositions;

public class MoPubNativeView extends ItemRenderer {

    private ViewBinder viewBinder;
    private FrameLayout adContainer;
    private View adView;

    public MoPubNativeView(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout)adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View bindView(Object newAd) {
        NativeAd ad = (NativeAd)newAd;
        // Impressions are ignored; a click reports this item to AdCache.onAdClosed.
        ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                AdCache.onAdClosed(item);
            }
        });
        MoPubAdRenderer adRenderer = ad.getMoPubAdRenderer();
        // Only a MoPubViewRenderer gets this binder; any other renderer draws with its own
        // binding.
        if(adRenderer instanceof MoPubViewRenderer){
            ((MoPubViewRenderer)adRenderer).setViewBinder(getViewBinder());
        }
        final View rendererView = ad.createAdView(context, adContainer);

        // prepare runs before renderAdView on the same view, matching the MoPub native flow, where
        // prepare sets up impression and click tracking.
        ad.prepare(rendererView);
        ad.renderAdView(rendererView);

        // Removing first keeps a single ad view in the container across rebinds.
        adContainer.removeAllViews();
        adContainer.addView(rendererView);

        AdCache.onAdShown(item);

        return adView;
    }

    public ViewBinder getViewBinder(){
        // Built once; the slot decides between the layout with an image and the one without.
        if(viewBinder != null) return viewBinder;
        // Extended slots use the layout without an image
        if(ExtendedPositions.isExtendedPosition(item.getSlot())){
            viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                    .setTitleId(R.id.tv_ad_title)
                    .setBodyId(R.id.tv_ad_desc)
                    .setMainImageId(R.id.iv_big_image)
                    .setIconId(R.id.iv_little_image)
                    .setCtaId(R.id.btn_ad_download)
                    .build();
        } else {
            viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                    .setTitleId(R.id.tv_ad_title)
                    .setBodyId(R.id.tv_ad_desc)
                    .setMainImageId(R.id.iv_big_image)
                    .setIconId(R.id.iv_little_image)
                    .setCtaId(R.id.btn_ad_download)
                    .build();
        }
        return viewBinder;
    }
}
