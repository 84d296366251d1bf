/*
 * Plain value holder for one tab_ggcl row, copied field by field to and from TabGgcl.
 */
package org.jaldebex.utility.clean.ormBean;

import com.evlavio.booster.myapp.clean.StringCipher;

public class GgclBean {
    public String key;
    public String tag;
    public int position;
    public int style;
    public int priority;
    public int partner;

    public GgclBean(){
        this.key = StringCipher.decrypt("");
        this.tag = "";
        this.position = 0;
        this.style = 0;
        this.partner = 0;
        this.priority = 0;
    }

    /**
     * Priority starts at 0 and tag as an empty string; the other three values come from the
     * arguments.
     */
    public GgclBean(int position, int partner, int style){
        this.key = StringCipher.decrypt("");
        this.tag = "";
        this.position = position;
        this.style = style;
        this.partner = partner;
        this.priority = 0;
    }

    /**
     * A null row leaves every field at its Java default: key and tag null, numbers 0. The
     * no-argument constructor instead sets tag to an empty string.
     */
    public GgclBean(TabGgcl ggcl){
        if (ggcl != null){
            key = ggcl.key;
            tag = ggcl.tag;
            position = ggcl.position;
            style = ggcl.style;
            partner = ggcl.partner;
            priority = ggcl.priority;
        }
    }

}
