/*
 * Supplies the three filter lists read by the junk scan and the package lookup. Each call builds a
 * fresh, empty ArrayList, so no entry is ever excluded and callers may modify the result freely.
 */
package com.evlavio.booster.myapp.clean.common.util;

import java.util.ArrayList;

/**
 * Protected path lists of the junk scan.
 */
public final class CleanPathLists {
    /**
     * Found items whose path contains one of these entries are not reported.
     */
    public static ArrayList<String> getSecondaryPaths() {
        return new ArrayList<String>();
    }

    /**
     * Empty folders under one of these paths are not reported.
     */
    public static ArrayList<String> getPrimaryPaths() {
        return new ArrayList<String>();
    }

    /**
     * System package names that are left out of the system package set.
     */
    public static ArrayList<String> getAllPaths() {
        return new ArrayList<String>();
    }
}
