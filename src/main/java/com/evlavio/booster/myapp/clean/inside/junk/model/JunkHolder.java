/*
 * Pairs one junk entry with an int type that starts at 0. Each is set and read through its own
 * accessor.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

public final class JunkHolder {
    private BaseJunk junk;
    private int type = 0;

    public final BaseJunk getJunk() {
        return this.junk;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setJunk(BaseJunk baseJunk) {
        this.junk = baseJunk;
    }

    public final int getType() {
        return this.type;
    }
}
