/*
 * Final marker event holding no data; subscribers match it by type.
 */
package com.evlavio.booster.myapp.clean.common.event;

public final class EventRemoveSelectedPath {

}
