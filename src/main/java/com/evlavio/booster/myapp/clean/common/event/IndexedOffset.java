/*
 * Pairs an index fixed at construction with an offset that starts at zero and can be set later.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 索引设置
 * 主要是提供索引
 * 和一个set方法设置偏移度
 */
public class IndexedOffset {
    int offset;
    int index;

    public IndexedOffset(int index) {
        this.index = index;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
}
