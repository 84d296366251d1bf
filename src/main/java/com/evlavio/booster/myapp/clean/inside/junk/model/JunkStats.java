/*
 * JunkMergeContainer keeps its running totalSize here and zeroes both sizes when cleared.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

public final class JunkStats {
    public long totalSize;
    public long selectedSize;
    public int titleRes;
}
