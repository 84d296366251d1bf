/*
 * Returns one string that stays null until code in the package assigns it.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 字符串携带者：
 * 含一个带get方法的变量
 */
public class StringHolder {
    String value;

    public String getValue() {
        return value;
    }

}
