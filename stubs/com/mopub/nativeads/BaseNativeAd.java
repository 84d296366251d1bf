// Plain stand-in for the MoPub SDK's BaseNativeAd, written from this app's calls (not the vendor's code).
package com.mopub.nativeads;

public class BaseNativeAd {
}
