// Plain stand-in for Facebook Audience Network's NativeAd, written from this app's calls (not the vendor's code):
// no network; a load answers once, on the main thread, with plain texts made from the placement id and no images.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdSubtitle() {
        return "Subtitle of ad " + placementId;
    }

    public String getAdBody() {
        return "Text of ad " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    /**
     * Sizes are fixed in this stub; in the SDK the image and its size come from the loaded ad.
     */
    public Image getAdIcon() {
        return new Image(64, 64);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    // Nothing to download: shows a plain grey placeholder.
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    /**
     * Only wires clicks here; this stub never calls onLoggingImpression, which the SDK calls when
     * it logs an impression for the ad.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> listener.onAdClicked(this));
    }

    /**
     * The root view gets no listener here; only the listed views report clicks.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            registerViewForInteraction(clickable);
        }
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
