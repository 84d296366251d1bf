/*
 * Marker event posted by the boost screen when leaving it.
 */
package com.evlavio.booster.myapp.clean.common.event;

public class ScanStopEvent {
}
