/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

public class ProcessCleanerPingEvent {
}
