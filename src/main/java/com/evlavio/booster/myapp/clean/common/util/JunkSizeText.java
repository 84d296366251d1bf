/*
 * Builds the size label for a merged junk group. When the container's data is a non-null
 * JunkStats, it adds up the size of each child's JunkItem data and formats the total with
 * TextFormatUtils.formatSize; otherwise it returns the caller's text unchanged.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;

import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import java.util.Iterator;

public class JunkSizeText {
    public static String getSizeText(JunkMergeContainer container, String text, Context context) {
        if (((JunkStats) container.getData()) != null) {
            long total = 0;
            Iterator it = container.items.iterator();
            while (true) {
                // subtotal is the running sum before the current item, so an empty item list
                // formats 0. Example: items of 1024 and 2048 bytes format 3072.
                long subtotal = total;
                if (!it.hasNext()) {
                    return TextFormatUtils.formatSize(context, subtotal);
                }
                total = ((JunkItem) ((BaseJunk) it.next()).getData()).size + subtotal;
            }
        } else {
            return text;
        }
    }
}
