package com.evlavio.booster.myapp.clean.inside.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Display state for one group. New groups start visible, enabled, collapsed, unpinned and
 * auto-selected.
 */
public final class JunkGroupInfo implements Serializable {
    public ArrayList children;
    public boolean checked;
    public boolean visible = true;
    public String name;
    public String title;
    public boolean expanded = false;
    public boolean enabled = true;
    public boolean pinned = false;
    public boolean autoSelect = true;
    public boolean locked = false;
    public boolean deleted = false;
}
