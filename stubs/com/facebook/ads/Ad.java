// Plain stand-in for Facebook Audience Network's Ad type, written from this app's calls (not the vendor's code).
package com.facebook.ads;

public interface Ad {
}
