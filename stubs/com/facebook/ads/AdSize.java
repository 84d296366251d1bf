// Plain stand-in for Facebook Audience Network's AdSize, written from this app's calls (not the vendor's code).
package com.facebook.ads;

public enum AdSize { BANNER_320_50 }
