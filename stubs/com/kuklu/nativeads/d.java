// Plain stand-in for the Kuklu ad SDK's base native ad (d), written from this app's calls (not the vendor's code).
package com.kuklu.nativeads;

public class d {
}
