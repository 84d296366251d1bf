/*
 * Ordered list of junk entries with a second list that mirrors every add, insert and clear while
 * tracking is on. close turns tracking off and empties the mirror. resumeTracking turns it back on
 * and copies in all current items, so after close followed by resumeTracking the two lists match
 * again.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import java.util.ArrayList;
import java.util.List;

public class JunkContainer extends BaseJunk {
    public boolean tracking = true;
    public List<BaseJunk> items = new ArrayList<>();
    protected List trackedItems = new ArrayList();

    public List<BaseJunk> getItems() {
        return this.items;
    }

    public void addItem(BaseJunk junk) {
        this.items.add(junk);
        if (this.tracking) {
            this.trackedItems.add(junk);
        }
    }

    /**
     * While tracking, the same index is used on the mirror, so that index must also be valid for
     * the tracked list.
     */
    public void addItemAt(BaseJunk junk, int index) {
        this.items.add(index, junk);
        if (this.tracking) {
            this.trackedItems.add(index, junk);
        }
    }

    public void clearItems() {
        this.items.clear();
        if (this.tracking) {
            this.trackedItems.clear();
        }
    }

    public List getTrackedItems() {
        return this.trackedItems;
    }

    public void close() {
        this.tracking = false;
        this.trackedItems.clear();
    }

    public void resumeTracking() {
        this.tracking = true;
        this.trackedItems.addAll(this.items);
    }
}
