package com.evlavio.booster.myapp.clean.common.event;

import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;

/**
 * JunkItemHolder携带一个垃圾项
 */
public final class JunkItemHolder {
    private JunkItem item = null;

    public JunkItemHolder(JunkItem item) {
        this.item = item;
    }

    public final JunkItem getItem() {
        return item;
    }
}
