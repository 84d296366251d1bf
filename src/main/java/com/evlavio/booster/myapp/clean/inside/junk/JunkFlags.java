/*
 * Two process-wide static flags, both starting false.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

public class JunkFlags {
    public static boolean cancelRequested = false;
    public static boolean scanPaused = false;
}
