/*
 * Holds one group that only a getter reads; nothing in this class assigns it.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

public final class JunkGroupHolder {
    private JunkChildGroup group;

    public final JunkChildGroup getGroup() {
        return this.group;
    }
}
