/*
 * Named entry with a description and two public mutable flags. The constructor leaves the entry
 * enabled and not hidden.
 */
package com.evlavio.booster.myapp.clean.inside.junk.bean;

import java.io.Serializable;

public final class JunkNameInfo implements Serializable {
    public boolean enabled;
    public boolean hidden;
    public String description;
    public String name;

    public JunkNameInfo(String name, String description) {
        this.enabled = true;
        this.hidden = false;
        this.name = name;
        this.description = description;
        this.enabled = true;
        this.hidden = false;
    }
}
