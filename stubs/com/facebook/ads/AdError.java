// Plain stand-in for Facebook Audience Network's AdError, written from this app's calls (not the vendor's code).
package com.facebook.ads;

public class AdError {
    int errorCode;

    public int getErrorCode() {
        // Always 0 in this stub, since nothing sets errorCode.
        return errorCode;
    }
}
