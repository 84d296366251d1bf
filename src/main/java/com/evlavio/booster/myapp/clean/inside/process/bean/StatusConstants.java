/*
 * Defines the two scan modes, fast as 1 and deep as 2, and lists them in that order in MODES.
 */
package com.evlavio.booster.myapp.clean.inside.process.bean;

import java.io.Serializable;

public class StatusConstants implements Serializable {

    public static final int MODE_DEEP = 2;
    public static final int MODE_FAST = 1;
    private static final int[] MODES = {MODE_FAST, MODE_DEEP};

    public StatusConstants() {

    }
}
