/*
 * Pairs one junk entry with an int count. Both are set only by the constructor, and the
 * no-argument form leaves them null and zero.
 */
package com.evlavio.booster.myapp.clean.inside.junk.bean;

import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;

public class JunkCountedItem {
    private BaseJunk junk;
    private int count;

    public JunkCountedItem() {
    }

    public JunkCountedItem(BaseJunk junk, int count) {
        this.junk = junk;
        this.count = count;
    }

    public BaseJunk getJunk() {
        return this.junk;
    }

    public int getCount() {
        return this.count;
    }
}
