/*
 * Display row for one junk child. subPaths stays null until initSubPaths is called, and every call
 * to it replaces the list with a new empty one.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkChildItem implements Serializable {
    public String title;
    public long size;
    public String packageName;
    public String path;
    public Bitmap icon;
    public boolean visible;
    public boolean checkable;
    public boolean grouped = false;
    public String groupKey = "";
    public List<String> subPaths = null;

    public final void initSubPaths() {
        this.subPaths = new ArrayList();
    }
}
