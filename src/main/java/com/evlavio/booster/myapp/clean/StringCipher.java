/*
 * Used wherever the code wraps a string value; the call has no effect on that value.
 */
package com.evlavio.booster.myapp.clean;

/** The code's hidden strings pass through here; it hands back what it is given. */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decrypt(String value) {
        return value;
    }
}
