// Plain stand-in for the MoPub SDK's MoPubErrorCode, written from this app's calls (not the vendor's code). The stand-in never fails a load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
