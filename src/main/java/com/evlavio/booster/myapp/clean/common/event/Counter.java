/*
 * Offers two static flag values and a static counter that starts at zero and is exposed read-only
 * through getCounter.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 计数器
 */
public class Counter {
    public static int FLAG_A = 1;
    public static int FLAG_B = 2;
    private static int counter = 0;


    public static int getCounter() {
        return counter;
    }
}
