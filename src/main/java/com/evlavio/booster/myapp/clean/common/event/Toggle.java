/*
 * Holds one on-off flag that starts false and changes only through setEnabled.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 开关, 主要包含一个boolean开关，提供set方法
 */
public class Toggle {
    private boolean enabled;

    public void setEnabled(boolean val) {
        enabled = val;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
