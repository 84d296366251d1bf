/*
 * Wraps one int that the constructor sets and getValue returns.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 整数盒子
 */
public class IntBox {
    int value;

    public IntBox(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
