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
            long i = 0;
            Iterator it = container.items.iterator();
            while (true) {
                long i2 = i;
                if (!it.hasNext()) {
                    return TextFormatUtils.formatSize(context, i2);
                }
                i = ((JunkItem) ((BaseJunk) it.next()).getData()).size + i2;
            }
        } else {
            return text;
        }
    }
}
