/*
 * Junk entry whose children are strings. JunkMergeContainer keeps the summaries already merged
 * into a path entry here.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class JunkListItem extends BaseJunk implements Serializable {
    List children = null;

    public JunkListItem() {
        this.children = new ArrayList();
    }

    public final List<String> getChildren() {
        return this.children;
    }
}
