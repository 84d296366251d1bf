/*
 * Pairs a label set at construction with a public count that starts at zero and that callers
 * update directly.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 标签计数:
 * 1.封装了String标签，和一个记数标签
 */
public class LabelCount {
    private String label = "";
    public int count = 0;

    public LabelCount(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
