/*
 * Lays out a Facebook NativeAd in the list-slot style with its own layout, then reports it as
 * shown. createView inflates the frame and keeps the child views in fields. bindView fills them
 * once, sizes the media view from the cover image, adds the AdChoices icon, registers clickable
 * views by the slot's click mode and then makes three reports. A tag on the call-to-action button
 * marks the holder as bound, so later binds return the same root untouched.
 */
package org.jaldebex.utility.clean.ads.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.ArrayList;
import java.util.List;

import org.jaldebex.utility.clean.ads.DisplayUtils;
import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.AdItem;
import org.jaldebex.utility.clean.core.ItemRenderer;
import org.jaldebex.utility.clean.loaders.AdCooldown;
import org.jaldebex.utility.clean.support.AnalyticsReporter;
import org.jaldebex.utility.clean.support.AppSettings;

public class FacebookMainChargeAdHolder extends ItemRenderer {

    View rootView;
    FrameLayout adContainer;
    TextView titleView;
    TextView bodyView;
    ImageView iconView;
    MediaView mediaView;
    FrameLayout adChoicesContainer;
    Button ctaButton;

    AdChoicesView adChoicesView;

    public FacebookMainChargeAdHolder(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View createView(ViewGroup parent) {

        // The parent is not null-checked here, so createView needs a non-null parent. An Activity
        // context from it replaces the stored one.
        Context c = parent.getContext();
        if(c != null && c instanceof Activity) {
            context = c;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);

        FrameLayout wrapper = (FrameLayout) rootView.findViewById(R.id.ad_container);

        // With attachToRoot true, the call returns the wrapper, so adContainer is the ad_container
        // frame and the lookups below search inside it.
        adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads_main_charge, wrapper, true);

        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) adContainer.findViewById(R.id.nativeAdBody);
        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
        adChoicesContainer = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);

        return rootView;
    }

    @Override
    public View bindView(Object obj) {
        final NativeAd ad = (NativeAd) obj;

        //if this ad has already been bounded, skip bound
        if (ctaButton.getTag() != null) {
            return rootView;
        }

        ctaButton.setTag(ad);
        ctaButton.setText(ad.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);

        titleView.setText(ad.getAdTitle());
        bodyView.setText(ad.getAdBody());
        if (TextUtils.isEmpty(ad.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }

        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);

        // Assumes a cover image is present; its width and height set the media view's proportions
        // below.
        NativeAd.Image coverImage = ad.getAdCoverImage();
        int imageWidth = coverImage.getWidth(), imageHeight = coverImage.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // For example, a 1080 px wide screen with 16 dp as 48 px gives 1032. A 1200 x 628 cover
        // then gives factor 0.86 and a height of 540, under the 640 px cap of a 1920 px tall
        // screen.
        int viewWidth = metrics.widthPixels - DisplayUtils.dpToPx(context, 16);
        double factor = (double) viewWidth / imageWidth;
        int realViewWidth = viewWidth;
        int realViewHeight = (int) (factor * imageHeight);

        /*
           * Limit max height.
           */
        int maxHeight = metrics.heightPixels / 3;
        // A tall cover is cut to a third of the screen height while the width stays the same, so
        // its proportions are not kept. A 1000 x 1000 cover gives 1032 and becomes 640.
        if (realViewHeight > maxHeight) {
            realViewHeight = maxHeight;
        }
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(realViewWidth, realViewHeight));
        mediaView.setNativeAd(ad);

        // Built on the first bind only, and always placed at the end of the container, whatever
        // the slot.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 24), DisplayUtils.dpToPx(context, 24));
            params.gravity = Gravity.END;
            adContainer.addView(adChoicesView, params);
        }

        // Mode 2 registers the button and media view, and mode 3 the button only. Mode 1 or any
        // other value registers the whole container with no list.
        int stage = AppSettings.getClickMode(context, item.getSlot());
        //add target view whitelist.
        final List<View> clickableViews = new ArrayList<View>();
        if (stage == 1) {
            ad.registerViewForInteraction(adContainer);
        } else if (stage == 2) {
            clickableViews.add(ctaButton);
            clickableViews.add(mediaView);
            ad.registerViewForInteraction(adContainer, clickableViews);
        } else if (stage == 3) {
            clickableViews.add(ctaButton);
            ad.registerViewForInteraction(adContainer, clickableViews);
        } else {
            ad.registerViewForInteraction(adContainer);
        }

        // Three reports follow each first bind: a class event with the slot, the shown flag (true
        // when the item is not marked unused), and the AdCache shown record.
        AnalyticsReporter.reportClassEvent(FacebookMainChargeAdHolder.class, StringCipher.decrypt(""), item.getSlot());
        AnalyticsReporter.reportFlag(AdCooldown.nativeShownEvent, !item.isUnused());
        AdCache.onAdShown(item);

        return rootView;
    }
}
