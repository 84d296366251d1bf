/*
 * Holds a width and a height as public ints, both set by the constructor.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 简单盒尺度：
 * 包含width和height两个变量
 */
public class Size {
    public int width = 0;
    public int height = 0;

    public Size(int width, int height) {
        this.height = height;
        this.width = width;
    }
}
