/*
 * Carries one int supplied at construction and returns it from getNumber.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 数字携带者:
 * 携带一个外部传入的数字
 */
public class NumberHolder {
    int number;

    public NumberHolder(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
