// Plain stand-in for the Kuklu ad SDK's NativeErrorCode, written from this app's calls (not the vendor's code). The stand-in never fails a load.
package com.kuklu.nativeads;

public enum NativeErrorCode {
}
