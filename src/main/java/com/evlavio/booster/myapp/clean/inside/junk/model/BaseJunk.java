/*
 * Base junk entry holding an untyped payload, a selection flag and an int type. Containers cast
 * the payload to the class they expect.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {
    Object data;
    public boolean selected = false;
    public int type = 0;

    public Object getData() {
        return this.data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
