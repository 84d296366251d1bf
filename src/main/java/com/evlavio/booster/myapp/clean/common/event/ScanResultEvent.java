/*
 * Event object carrying one JunkItem reference, set only by the constructor and returned unchanged
 * by getItem.
 */
package com.evlavio.booster.myapp.clean.common.event;

import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;

/**
 * ScanResultEvent携带一个垃圾项
 */
public final class ScanResultEvent {
    private JunkItem item = null;

    public ScanResultEvent(JunkItem item) {
        this.item = item;
    }

    public final JunkItem getItem() {
        return item;
    }
}
