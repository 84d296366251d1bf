/*
 * Wraps one public mutable long size given at construction.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

public class JunkSize {
    public long size;

    public JunkSize(long size) {
        this.size = size;
    }
}
