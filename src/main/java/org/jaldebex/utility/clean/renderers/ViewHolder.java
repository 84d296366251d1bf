package org.jaldebex.utility.clean.renderers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a native ad layout. Renderers cache these in a WeakHashMap keyed by the ad view.
 *
 * The views specified here are cast to the correct type before being added.
 */
class ViewHolder {
    View rootView;

    TextView titleView;

    TextView bodyView;

    TextView ctaView;

    ImageView mainImageView;

    ImageView iconView;

    ImageView privacyView;

    // Since view holder will perform a best effort cast, this is an "Empty" sentinel viewholder.
    static final ViewHolder EMPTY_HOLDER = new ViewHolder();
    private ViewHolder() {}

    static ViewHolder create(final View view, final ViewBinder viewBinder) {
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.rootView = view;
        try {
            viewHolder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            viewHolder.bodyView = (TextView) view.findViewById(viewBinder.bodyId);
            viewHolder.ctaView = (TextView) view.findViewById(viewBinder.ctaId);
            viewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
            viewHolder.iconView = (ImageView) view.findViewById(viewBinder.iconId);
            viewHolder.privacyView = (ImageView) view.findViewById(viewBinder.privacyId);
        } catch (ClassCastException exception) {

            return EMPTY_HOLDER;
        }
        return viewHolder;
    }
}
