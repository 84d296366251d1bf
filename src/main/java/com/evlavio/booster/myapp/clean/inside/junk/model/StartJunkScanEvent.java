/*
 * Marker event with an explicit no-argument constructor and no state.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

public final class StartJunkScanEvent
{

    public StartJunkScanEvent()
    {
    }
}
