/*
 * Marker event posted by the phone boost screen to begin scanning.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

public class StartProcessScanEvent
{
}
