/*
 * Full-screen activity handed its renderer through a static slot. setPendingAdProvider must be
 * called before launch; onCreate takes the renderer and clears the slot, and onDestroy reports the
 * close to AdCache.
 */
package org.jaldebex.utility.clean.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evlavio.booster.myapp.clean.R;

import org.jaldebex.utility.clean.cache.AdCache;
import org.jaldebex.utility.clean.core.ViewRenderer;

/**
 * Shows a native ad full screen, as an interstitial.
 */
public class NaInActivity extends Activity {
    private static ViewRenderer pendingAdProvider;
    private ViewRenderer adProvider;

    public static void setPendingAdProvider(ViewRenderer provider) {
        pendingAdProvider = provider;
    }

    // Started from the application context, so in a new task
    public static void launch(Context context) {
        Intent intent = new Intent(context, NaInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adProvider = pendingAdProvider;
        // Cleared so the static field does not keep the renderer after it is claimed; a later
        // launch without a new provider gets null.
        pendingAdProvider = null;

        View adView = adProvider.inflateView();
        // A view already attached elsewhere must be detached before setContentView.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        setContentView(adView);

        View close = adView.findViewById(R.id.close);
        // The close control is optional; without it the user leaves with back.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdCache.onAdClosed(adProvider.item);
    }
}
