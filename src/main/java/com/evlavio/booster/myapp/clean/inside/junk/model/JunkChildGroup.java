/*
 * Group whose rows are added as JunkChildItem through addChildItem, which forwards to the
 * inherited addChild.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import java.io.Serializable;

public final class JunkChildGroup extends JunkGroup implements Serializable {
    public final void addChildItem(JunkChildItem junkChildItem) {
        super.addChild(junkChildItem);
    }
}
