// Plain stand-in for the Kuklu ad SDK's not-null check (g.a), written from this app's calls (not the vendor's code).
package com.kuklu.common;

public class g {
    public static void a(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
