/*
 * Returns a fixed fallback value; every call yields the same string.
 */
package com.evlavio.booster.myapp.clean.common.util;

public class DefaultValueUtils {
    // The location id used while none is cached
    public static String getDefaultValue() {
        return "";
    }
}
