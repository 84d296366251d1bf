/*
 * Stores a name through a setter; this class offers no way to read it back.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

public final class JunkNameHolder {
    private String name;

    public final void setName(String name) {
        this.name = name;
    }
}
