/*
 * Holds the layout resource id and the view ids that the renderers look up for each ad asset,
 * built through a chained Builder. Only layoutId is passed to the Builder's constructor. Every
 * other id stays 0 unless its setter is called, and the extras map links extra names to view ids.
 */
package org.jaldebex.utility.clean.renderers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {

    final int layoutId;
    final int titleId;
    final int bodyId;
    final int ctaId;
    final int mainImageId;
    final int iconId;
    final int privacyId;

    /**
     * Maps extra name to view id. {@link com.mopub.nativeads.StaticNativeAd} extras will be
     * rendered to the view with the given id.
     */
    final Map<String, Integer> extrasIds;

    /**
     * The map is assigned by reference, not copied, so the binder and its builder share one map.
     */
    private ViewBinder(final Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        bodyId = builder.bodyId;
        ctaId = builder.ctaId;
        mainImageId = builder.mainImageId;
        iconId = builder.iconId;
        privacyId = builder.privacyId;
        extrasIds = builder.extrasIds;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int bodyId;
        private int ctaId;
        private int mainImageId;
        private int iconId;
        private int privacyId;
        /**
         * The Builder constructor replaces this empty default with a new HashMap, so each builder
         * starts with its own mutable map.
         */
        private Map<String, Integer> extrasIds = Collections.emptyMap();

        public Builder(final int layoutId) {
            this.layoutId = layoutId;
            this.extrasIds = new HashMap<>();
        }

        /**
         * Each setter overwrites any earlier value and returns the same builder, so calls can be
         * chained before build.
         */
        public final Builder setTitleId(final int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final Builder setBodyId(final int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        public final Builder setCtaId(final int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        public final Builder setMainImageId(final int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder setIconId(final int iconId) {
            this.iconId = iconId;
            return this;
        }

        public final Builder setPrivacyId(final int privacyId) {
            this.privacyId = privacyId;
            return this;
        }

        /**
         * Each call returns a new binder, but all binders from one builder share its extras map.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
