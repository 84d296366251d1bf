/*
 * Converts between pixels and density-independent pixels and wraps a view in a full-screen popup.
 */
package org.jaldebex.utility.clean.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class DisplayUtils {

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest; 75 px at density 1.5 gives 50.
        return (int) (px / density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding; 10 dp at density 2.75 gives 27.5, plus 0.5, which truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    // Only creates the window around the view; it is not shown here
    public static PopupWindow createPopupWindow(View view, Context context) {
        // The final true makes the popup focusable.
        return new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }
}
