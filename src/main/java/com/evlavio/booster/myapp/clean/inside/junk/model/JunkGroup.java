/*
 * Holds a group's children in order, copying each one into trackedChildren only while the
 * package-private tracking flag, which starts false, is on. getChildren returns the backing list
 * typed as JunkChildItem, although addChild accepts any object.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk implements Serializable {
    List children = new ArrayList();
    boolean tracking = false;
    List trackedChildren = new ArrayList();

    public List<JunkChildItem> getChildren() {
        return this.children;
    }

    public void addChild(Object obj) {
        this.children.add(obj);
        if (this.tracking) {
            this.trackedChildren.add(obj);
        }
    }
}
