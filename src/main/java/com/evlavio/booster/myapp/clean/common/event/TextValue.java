/*
 * Wraps text given at construction; getText returns that same reference, which is null if null was
 * passed.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * TextValue：文字内容
 * 1.内含外部输入
 * 2.提供一个getText方法
 *
 */

public class TextValue {
    private String text = "";

    public TextValue(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
