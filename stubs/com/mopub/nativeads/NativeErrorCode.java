// Plain stand-in for the MoPub SDK's NativeErrorCode, written from this app's calls (not the vendor's code). The stand-in never fails a load.
package com.mopub.nativeads;

/**
 * This stub has no constants, unlike MoPub's, which lists the load errors.
 */
public enum NativeErrorCode {
}
