package com.evlavio.booster.myapp.clean.inside.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Display state for one group. New groups start visible, with all file types, collapsed,
 * without custom types and with files only.
 */
public final class JunkGroupInfo implements Serializable {
    public ArrayList fileTypes;
    public boolean isDir;
    public boolean visible = true;
    public String path;
    public String description;
    public boolean expanded = false;
    public boolean allFileTypes = true;
    public boolean customTypes = false;
    public boolean filesOnly = true;
    public boolean filesAndSubs = false;
    public boolean filesAndSubsAll = false;
}
