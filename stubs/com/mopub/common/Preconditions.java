// Plain stand-in for the MoPub SDK's Preconditions, written from this app's calls (not the vendor's code).
package com.mopub.common;

public class Preconditions {
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
