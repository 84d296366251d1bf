/*
 * Junk entry that adds no fields or methods to BaseJunk.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import java.io.Serializable;

public final class JunkPlaceholder extends BaseJunk implements Serializable {
}
