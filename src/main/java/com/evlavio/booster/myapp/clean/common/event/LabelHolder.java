/*
 * Keeps one label given to the constructor and returns it unchanged from getLabel, with no setter.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 标签携带者：
 * 可取出标签
 */
public final class LabelHolder {
    private String label;

    public LabelHolder(String t) {
        this.label = t;
    }

    public final String getLabel() {
        return label;
    }
}
